/*
 * Renders a text field line by line. A field with no lines writes a single space, and a single
 * line is rendered directly. Two or more lines go in a TABLE with zero padding and spacing, one
 * row per line, sized to the field width less 75 when the field has an adornment. Detail-tag
 * listeners are called before and after, but only when some are registered.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class FieldRenderer  extends FieldRendererBase {

	protected void renderContent(ReportObject reportObject, ReportContentRenderer reportRenderer, CrystalHtmlTextWriter writer) throws IOException,  ReportSDKExceptionBase {
		// checking object type
		if (!(reportObject instanceof Field)) {
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportRenderer.getLocale()));
		}
		Field field = (Field) reportObject;

		int lineCount = field.getLinesOfText().size();

		// An empty field writes a space and carries on; the line loop below then runs zero times.
		if (lineCount == 0) {
			writer.write(" ");
		}

		boolean adorned = hasValue(field.getAdornment());
		boolean styled = hasValue(field.getStyleSheet());

		// Example: width 1000 with an adornment gives a span of 925; without one, the span stays
		// 1000.
		int span = field.getWidth();

		if (adorned)
			span -= 75;

		// checking report object detail start tag
        boolean isReportDetailStartEnabled = hasEventListeners(BEFORE_RENDER_DETAIL_TAG);

		if (isReportDetailStartEnabled) {
			RenderDetailTagEvent event = new RenderDetailTagEvent(this, writer, true);
			fireBeforeRenderDetailTag(event);
		}

		if (lineCount > 1) {
			/* Multiple lines are presented in a table */
			writer.setPixelAttribute(519, span);
			writer.setHtmlAttribute(HtmlAttribute.CELLPADDING, "0");
			writer.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0");
			writer.addNode(HtmlTag.TABLE);
		}

		for (int i = 0; i < lineCount; i++) {
			if (lineCount > 1) {
				writer.addNode(HtmlTag.TR);
			}

			// renderFieldOpen runs for every line; in the table case it runs after the TR and
			// before the TD for that line.
			renderFieldOpen(field, styled, writer);

			if (lineCount>1) writer.addNode(HtmlTag.TD);

			renderLine(field, i, reportRenderer, writer);

			// In the table case each line ends with two endElement calls, and one more follows the
			// loop.
			if(lineCount>1) {
				writer.endElement();
				writer.endElement();
			}
		}
		if (lineCount > 1) writer.endElement();

		boolean isReportDetailEndEnabled = hasEventListeners(AFTER_RENDER_DETAIL_TAG);
		if (isReportDetailEndEnabled) {
			RenderDetailTagEvent event = new RenderDetailTagEvent(this, writer, true);
			fireAfterRenderDetailTag(event);
		}
	}
}
