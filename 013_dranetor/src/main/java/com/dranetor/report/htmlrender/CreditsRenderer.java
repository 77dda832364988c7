package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders the credits page that the viewer shows in place of the report after its "credits"
 * toolbar command: a box at the given position and size with the title and an OK button that
 * posts back to the viewer, which then shows the report again. It needs no content.
 */
public class CreditsRenderer extends ReportRendererBase
{
	private int top = 0;
	private int left = 0;
	private int height = 0;
	private int width = 0;
	private String controlName = "";

	/**
	 * Write the credits box. The content is not read; the viewer passes null.
	 */
	protected void renderContent(Object content, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div id=\"");
		buffer.append(this.controlName);
		buffer.append("credits\" class=\"crcredits\" style=\"position:absolute;top:");
		buffer.append(this.top);
		buffer.append("px;left:");
		buffer.append(this.left);
		buffer.append("px;width:");
		buffer.append(this.width);
		buffer.append("px;height:");
		buffer.append(this.height);
		buffer.append("px;\">\r\n");
		buffer.append("<table width=100% height=100% cellspacing=0 cellpadding=5>\r\n");
		buffer.append("<tr><td align=center valign=middle class=crtitle>");
		buffer.append(CrystalReportViewerResourceManager.getString("Str_PoweredByTooltip", getLocale()));
		buffer.append("</td></tr>\r\n");

		// Any post back leaves the credits page, because the viewer resets it for every request.
		CrystalCommandBuilder commandBuilder = getCommandBuilder();
		if (commandBuilder != null)
		{
			commandBuilder.addNameValuePair("crAction", "credits");
			String okText = CrystalReportViewerResourceManager.getString("Str_OK", getLocale());
			buffer.append("<tr><td align=center valign=bottom><input class=\"promptButton\" type=\"button\" value=\"");
			buffer.append(okText);
			buffer.append("\" title=\"");
			buffer.append(okText);
			buffer.append("\" onClick=\"");
			buffer.append(commandBuilder.getCommandString());
			buffer.append("\"></td></tr>\r\n");
		}
		buffer.append("</table>\r\n</div>\r\n");
		writer.write(buffer.toString());
	}

	public void setTop(int value)
	{
		this.top = value;
	}

	public void setLeft(int value)
	{
		this.left = value;
	}

	public void setHeight(int value)
	{
		this.height = value;
	}

	public void setWidth(int value)
	{
		this.width = value;
	}

	public void setControlName(String name)
	{
		this.controlName = name;
	}
}
