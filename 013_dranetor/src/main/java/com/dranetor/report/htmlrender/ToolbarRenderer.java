package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;

/**
 * Renders a {@link Toolbar} as a one-row table, one cell a control:
 * <ul>
 * <li>a button is its image (with the fly-over image on mouse-over) in a link that runs its
 * command; a disabled button is the image alone; a button without an image shows its name;</li>
 * <li>a text box is an input field; the button that has it as partner sends its value as
 * "text";</li>
 * <li>a list is a select box that sends the chosen "index";</li>
 * <li>a separator is an empty cell of its size (a spacer);</li>
 * <li>a label is written by {@link ToolbarLabelRenderer}.</li>
 * </ul>
 * A server-side control's command is a viewer event naming the control's action as "tb"; a
 * client-side control's action is script or a URL used as given; a client-side list's entry runs its
 * prefix, its value as a script string and its suffix. Unless content overflow is allowed, the table
 * sits in a block of the toolbar's width, where it has one, that clips what does not fit.
 */
public class ToolbarRenderer extends ReportRendererBase
{
	private boolean allowContentOverflow = false;

	public boolean getAllowContentOverflow()
	{
		return allowContentOverflow;
	}

	public void setAllowContentOverflow(boolean allowContentOverflow)
	{
		this.allowContentOverflow = allowContentOverflow;
	}

	protected void renderContent(Object content, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		if (!(content instanceof Toolbar))
		{
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale()));
		}
		Toolbar toolbar = (Toolbar) content;
		boolean clip = !allowContentOverflow && toolbar.getWidth() > 0;
		if (clip)
		{
			writer.write("<div style=\"width:" + toolbar.getWidthAndUnit() + ";overflow:hidden;\">");
		}
		writer.write("<table");
		if (toolbar.getStyleClassName() != null)
		{
			writer.write(" class=\"" + HttpUtility.htmlEncode(toolbar.getStyleClassName()) + "\"");
		}
		writer.write(" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"" + toolbar.getHeightAndUnit() + "\"><tr>\r\n");
		for (int i = 0; i < toolbar.size(); i++)
		{
			renderControl(toolbar.getToolbarItem(i), writer);
		}
		writer.write("</tr></table>");
		if (clip)
		{
			writer.write("</div>");
		}
		writer.write("\r\n");
	}

	/**
	 * Write one control as a cell.
	 *@throws IllegalArgumentException for a kind of control the toolbar does not know
	 */
	protected void renderControl(ToolbarControlBase control, CrystalHtmlTextWriter writer) throws IOException
	{
		if (control instanceof ToolbarLabel)
		{
			new ToolbarLabelRenderer().renderControl(this, control, writer);
		}
		else if (control instanceof ToolbarButton)
		{
			renderButton((ToolbarButton) control, writer);
		}
		else if (control instanceof ToolbarTextBox)
		{
			renderTextBox((ToolbarTextBox) control, writer);
		}
		else if (control instanceof ToolbarList)
		{
			renderList((ToolbarList) control, writer);
		}
		else if (control instanceof ToolbarSeparator)
		{
			writer.write("<td width=\"" + control.getWidthAndUnit() + "\" height=\"" + control.getHeightAndUnit() + "\"></td>\r\n");
		}
		else
		{
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidToolbarControl", getLocale()));
		}
	}

	private void renderButton(ToolbarButton button, CrystalHtmlTextWriter writer) throws IOException
	{
		StringBuffer html = new StringBuffer();
		html.append("<td nowrap align=center width=\"").append(button.getWidthAndUnit());
		html.append("\" height=\"").append(button.getHeightAndUnit()).append("\">");
		String tooltip = button.getTooltip() == null ? "" : HttpUtility.htmlEncode(button.getTooltip());
		if (button.isEnable())
		{
			html.append("<a href=\"").append(HttpUtility.htmlEncode(getCommand(button))).append("\" title=\"").append(tooltip).append("\"");
			if (button.getTarget() != null)
			{
				html.append(" target=\"").append(HttpUtility.htmlEncode(button.getTarget())).append("\"");
			}
			html.append(">");
		}
		if (button.getImageName() != null)
		{
			String image = getImagePrefix() + button.getImageName() + getImageSuffix();
			html.append("<img name=\"").append(HttpUtility.htmlEncode(button.getName())).append("Image\" src=\"");
			html.append(HttpUtility.htmlEncode(image)).append("\" alt=\"").append(tooltip).append("\" border=\"0\"");
			if (button.isEnable() && button.getFlyOverImage() != null)
			{
				String flyOver = getImagePrefix() + button.getFlyOverImage() + getImageSuffix();
				html.append(" onmouseover=\"this.src='").append(HttpUtility.htmlEncode(flyOver)).append("'\"");
				html.append(" onmouseout=\"this.src='").append(HttpUtility.htmlEncode(image)).append("'\"");
			}
			html.append(">");
		}
		else
		{
			String text = button.getDisplayName() != null ? button.getDisplayName() : button.getTextValue();
			html.append(HttpUtility.htmlEncode(text == null ? button.getName() : text));
		}
		if (button.isEnable())
		{
			html.append("</a>");
		}
		html.append("</td>\r\n");
		writer.write(html.toString());
	}

	private void renderTextBox(ToolbarTextBox textBox, CrystalHtmlTextWriter writer) throws IOException
	{
		StringBuffer html = new StringBuffer();
		html.append("<td nowrap width=\"").append(textBox.getWidthAndUnit()).append("\">");
		html.append("<input type=\"text\" id=\"").append(HttpUtility.htmlEncode(textBox.getName()));
		html.append("\" name=\"").append(HttpUtility.htmlEncode(textBox.getName())).append("\"");
		if (textBox.getStyleClassName() != null)
		{
			html.append(" class=\"").append(HttpUtility.htmlEncode(textBox.getStyleClassName())).append("\"");
		}
		if (textBox.getDisplayName() != null)
		{
			html.append(" title=\"").append(HttpUtility.htmlEncode(textBox.getDisplayName())).append("\"");
		}
		html.append(" value=\"").append(textBox.getText() == null ? "" : HttpUtility.htmlEncode(textBox.getText())).append("\"");
		html.append(" style=\"width:").append(textBox.getWidthAndUnit()).append(";height:").append(textBox.getHeightAndUnit()).append(";\">");
		html.append("</td>\r\n");
		writer.write(html.toString());
	}

	private void renderList(ToolbarList list, CrystalHtmlTextWriter writer) throws IOException
	{
		StringBuffer html = new StringBuffer();
		html.append("<td nowrap width=\"").append(list.getWidthAndUnit()).append("\">");
		html.append("<select name=\"").append(HttpUtility.htmlEncode(list.getName())).append("\"");
		if (list.getStyleClassName() != null)
		{
			html.append(" class=\"").append(HttpUtility.htmlEncode(list.getStyleClassName())).append("\"");
		}
		if (list.getDisplayName() != null)
		{
			html.append(" title=\"").append(HttpUtility.htmlEncode(list.getDisplayName())).append("\"");
		}
		html.append(" style=\"width:").append(list.getWidthAndUnit()).append(";\" onchange=\"");
		if (list.isClientSide())
		{
			html.append("eval(this.options[this.selectedIndex].value)");
		}
		else
		{
			CrystalCommandBuilder cmd = getCommandBuilder();
			cmd.addNameValuePair("tb", list.getAction());
			cmd.addNameJavascriptCommandPair("index", "this.selectedIndex", false);
			html.append(HttpUtility.htmlEncode(cmd.getCommandString()));
		}
		html.append("\">");
		ToolbarListItemCollection items = list.getListItems();
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				String displayName = items.get(i).getDisplayName();
				html.append("<option");
				if (list.isClientSide())
				{
					String script = (list.getClientSidePrefix() == null ? "" : list.getClientSidePrefix())
						+ "\"" + StaticStrings.escapeForInDoubleQuote(items.get(i).getValue()) + "\""
						+ (list.getClientSideSuffix() == null ? "" : list.getClientSideSuffix());
					html.append(" value=\"").append(HttpUtility.htmlEncode(script)).append("\"");
				}
				if (i == list.getSelectedIndex())
				{
					html.append(" selected");
				}
				html.append(">").append(HttpUtility.htmlEncode(displayName)).append("</option>");
			}
		}
		html.append("</select></td>\r\n");
		writer.write(html.toString());
	}

	/**
	 * The command a button runs: a client-side action as given; otherwise a viewer event naming
	 * the action as "tb", with the value of a partner text box, or else the button's text value,
	 * as "text".
	 */
	private String getCommand(ToolbarButton button)
	{
		if (button.isClientSide())
		{
			return button.getAction();
		}
		CrystalCommandBuilder cmd = getCommandBuilder();
		cmd.addNameValuePair("tb", button.getAction());
		if (button.getPartnerControl() instanceof ToolbarTextBox)
		{
			cmd.addNameJavascriptCommandPair("text", "document.getElementById('" + button.getPartnerControl().getName() + "').value");
		}
		else if (button.getTextValue() != null)
		{
			cmd.addNameValuePair("text", button.getTextValue());
		}
		return cmd.getCommandString();
	}
}
