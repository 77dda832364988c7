/*
 * Opens the text of a field and wraps it in a drilldown link when the base renderer wrote nothing
 * and drilldown applies. The drilldown command is built and passed to listeners, which may replace
 * it. It is then added to the renderer's command builder, whose command string becomes the link's
 * HREF.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextField;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextFieldInGrid;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

class DrilldownTextRenderer extends TextRenderer {

	boolean writeTextOpen(Text textbase, FontColor fontBase, ReportContentRenderer reportRenderer, CrystalHtmlTextWriter writer)
					throws ReportSDKExceptionBase {

		if (!(textbase instanceof TextField)
				&& !(textbase instanceof TextFieldInGrid))
			throw new IllegalArgumentException("Invalid report object");
		
		// When the base renderer returns true, that result is returned at once and no link is
		// added.
		boolean rtn = super.writeTextOpen(textbase, fontBase, reportRenderer, writer);
		
		if(rtn == true)
		    return rtn;

		// Drilldown not supported for this object: nothing written
		if (!reportRenderer.getEnableDrilldown()
				|| !textbase.canDrilldown()
				|| !hasValue(textbase.getDataContext())
				|| isDrilldownSuppressed(textbase, reportRenderer))
			return false;

		String drilldownCommand = getDrilldownCommand(textbase, reportRenderer.getCommandBuilder());

		// let listeners change the command string
		BeforeRenderDrilldownEvent event = new BeforeRenderDrilldownEvent(this);
		event.setValue(drilldownCommand);
		reportRenderer.onBeforeRenderDrilldown(event);

		// The event's value, possibly changed by listeners, is what reaches the builder, not the
		// original command.
		CrystalCommandBuilder wb = reportRenderer.getCommandBuilder();
		wb.addUnmatchedCommand(event.getValue());

		writer.setHtmlAttribute(HtmlAttribute.HREF, wb.getCommandString());

		writeFontColorStyle(fontBase, textbase.getStyleSheet(), reportRenderer.getFontColorManager(), writer);

		// A null or empty drilldown target falls back to "_self".
		if (reportRenderer.getDrilldownTarget() == null
				|| reportRenderer.getDrilldownTarget().length() <= 0)
			writer.setHtmlAttribute(HtmlAttribute.TARGET, "_self");
		else
			writer.setHtmlAttribute(HtmlAttribute.TARGET, reportRenderer.getDrilldownTarget());

		writer.addNode(HtmlTag.A);

		// Returns true once the A node has been added.
		return true;
	}
}
