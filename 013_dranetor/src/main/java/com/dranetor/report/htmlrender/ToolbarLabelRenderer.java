/*
 * Writes a toolbar label as one raw TD element string. The cell is nowrap and centered
 * horizontally; it is top-aligned for an unidentified browser and center-aligned otherwise. It
 * carries the label's width and height strings and holds the label text, if any.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;

import java.io.IOException;

class ToolbarLabelRenderer extends ToolbarControlRenderer {

	void renderControl(ToolbarRenderer parent, ToolbarControlBase toolbarLabelBase, CrystalHtmlTextWriter writer) throws IOException {
		// Any control other than a ToolbarLabel is rejected with a localized message.
		if (!(toolbarLabelBase instanceof ToolbarLabel)) {
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidToolbarControl", parent.getLocale()));
		}

		ToolbarLabel toolbarLabel = (ToolbarLabel)toolbarLabelBase;

		StringBuffer html = new StringBuffer();

		// vertical alignment depends on the browser type
		html.append("<td nowrap valign=");
		if (parent.getDevice().getBrowserType() == DeviceInfo.BrowserUnidentified)
			html.append("top");
		else
			html.append("center");
		html.append(" align=center width=");
		html.append(toolbarLabel.getWidthAndUnit());
		html.append(" height=");
		html.append(toolbarLabel.getHeightAndUnit());
		html.append(">");
		// Null text leaves the cell empty; non-null text is appended as given. The element ends
		// with CRLF.
		if (toolbarLabel.getText() != null){
			html.append(toolbarLabel.getText());
		}
		html.append("</td>\r\n");
		writer.write(html.toString());
	}
}
