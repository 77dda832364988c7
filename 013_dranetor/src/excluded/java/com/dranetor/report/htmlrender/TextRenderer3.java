/*
 * Renders a Text report object as HTML, one table per paragraph and one cell per line, limited to
 * the object's start and end line numbers. Lines are numbered from 1 across all paragraphs, so a
 * running counter decides which paragraphs and which of their lines fall in range. Each line is
 * written through writeTabUnits when it has tab units, otherwise through writeParagraphElements,
 * starting from the line's first font colour. Optional start and end detail-tag events surround
 * the output and say whether an adornment can be supported.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class TextRenderer3 extends TextRenderer {

    protected void renderObjectContent(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter htmltextwriter)
        throws ReportSDKExceptionBase, IOException {
        if ((reportobject instanceof Text)) {
            Text text = (Text)reportobject;
            // An adornment narrows every paragraph table by 75, so a width of 400 becomes 325.
            boolean flag = hasAdornment(text.getAdornment());
            hasStyleSheet(text.getStyleSheet());
            int i = text.getWidth();
            if (flag) {
                i -= 75;
            }
            if (isEventEnabled(ReportObjectRenderer.startDetailTagEvent)) {
                RenderDetailTagEvent startEvent = new RenderDetailTagEvent(reportobject, htmltextwriter);
                // Adornment support is reported only for text with at most one paragraph; the end
                // event repeats the same test.
                startEvent.setCanSupportAdornment(text.getParagraphs().getCount() <= 1);
                fireStartDetailTag(startEvent);
            }
            int paragraphCount = text.getParagraphs().getCount();
            // One-based number of the first line of the current paragraph across the whole text.
            int lineNumber = 1;
            for (int k = 0; k < paragraphCount; k++) {
                Paragraph paragraph = text.getParagraphs().getParagraph(k);
                int lineCount = paragraph.getTextLines().getCount();
                int endLine = text.getEndLineNumber();
                // Only paragraphs overlapping the visible line range are rendered.
                if (lineNumber + lineCount > text.getStartLineNumber() && lineNumber <= endLine) {
                    // Each rendered paragraph gets its own table, so the width and spacing
                    // attributes are set again before every table.
                    htmltextwriter.setPixelAttribute(519, i);
                    htmltextwriter.setHtmlAttribute(HtmlAttributeIds.BORDER, "0");
                    htmltextwriter.setHtmlAttribute(HtmlAttributeIds.CELLPADDING, "0");
                    htmltextwriter.setHtmlAttribute(HtmlAttributeIds.CELLSPACING, "0");
                    htmltextwriter.openTagByIndex(HtmlTagIds.TABLE);
                    Alignment alignment = paragraph.getAlignment();
                    int firstLine = 0;
                    int startLine = text.getStartLineNumber();
                    if (startLine > lineNumber) {
                        firstLine = startLine - lineNumber;
                    }
                    for (int line = firstLine; line < lineCount && (line + lineNumber) <= endLine; line++) {
                        // A single-line paragraph writes its cell directly inside the table, with
                        // no TR; multi-line paragraphs wrap each cell in a row.
                        if (lineCount > 1) {
                            htmltextwriter.openTagByIndex(HtmlTagIds.TR);
                        }
                        writeAlignment(alignment, htmltextwriter);
                        htmltextwriter.openTagByIndex(HtmlTagIds.TD);
                        TextLine textline = paragraph.getTextLines().getTextLine(line);
                        FontColor fontcolor = getFirstFontColor(textline, paragraph.isRightToLeft());
                        // Lines with tab units are written unit by unit, and all other lines are
                        // written from their paragraph elements.
                        if (textline.getTabUnits().getCount() != 0) {
                            writeTabUnits(text, fontcolor, textline.getTabUnits(), reportcontentrenderer, htmltextwriter, paragraph.isRightToLeft());
                        } else {
                            writeParagraphElements(text, 0, fontcolor, textline.getParagraphElements(), reportcontentrenderer, htmltextwriter);
                        }
                        htmltextwriter.endElement();
                        if (lineCount > 1) {
                            htmltextwriter.endElement();
                        }
                    }
                    htmltextwriter.endElement();
                    // The counter advances by the paragraph's full line count even when only part
                    // of it was written, keeping later numbers right.
                    lineNumber += paragraph.getTextLines().getCount();
                } else {
                    lineNumber += lineCount;
                }
            }
            if (isEventEnabled(ReportObjectRenderer.endDetailTagEvent)) {
                RenderDetailTagEvent endEvent = new RenderDetailTagEvent(reportobject, htmltextwriter);
                endEvent.setCanSupportAdornment(text.getParagraphs().getCount() <= 1);
                fireEndDetailTag(endEvent);
            }
        } else {
            // Any object that is not a Text is rejected with a localized IllegalArgumentException.
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportcontentrenderer.getLocale()));
        }
    }
}
