/*
 * Renders a Text report object as HTML: one relatively positioned div per paragraph, holding one
 * div per text line, limited to the object's start and end line numbers. A line is written either
 * as tab units, whose runs are reordered through a visual-to-logical table for right-to-left text,
 * or as a flat list of paragraph elements. Text elements are HTML-encoded, and tab elements become
 * five non-breaking spaces. writeTextOpen wraps hyperlinked text in anchors. The currentFontColor
 * field carries the last element color from one write to the next, so empty lines and empty tab
 * units reuse it until reset clears it.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineSpacingType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnits;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class TextRenderer extends ReportObjectRenderer
{

    TextRenderer()
    {
        currentFontColor = null;
    }

    /**
     * Horizontal center, right and justified have their own align values; every other value,
     * including use-default, is written as left.
     */
    protected void writeAlignment(Alignment alignment, CrystalHtmlTextWriter crystalhtmltextwriter)
    {
        switch(alignment.value())
        {
        default:
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "left");
            break;

        case Alignment._horizontalCenter:
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "center");
            break;

        case Alignment._right:
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "right");
            break;

        case Alignment._justified:
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "justify");
            break;
        }
    }

    /**
     * Returns the font color of a line's first element. If the line has plain paragraph elements,
     * element 0 gives the color. Otherwise the first tab unit is used: its leading tab elements
     * are skipped and run 0 is mapped through getVisualIndex, so the direction decides which run's
     * color is returned. A null line, a line without tab units, or an empty first unit gives null.
     */
    FontColor getFirstFontColor(TextLine textline, boolean rightToLeft)
    {
        if(textline == null)
            return null;
        ParagraphElements paragraphelements = textline.getParagraphElements();
        if(paragraphelements.size() > 0)
            return paragraphelements.getParagraphElement(0).getFontColor();
        TabUnits tabunits = textline.getTabUnits();
        if(tabunits.size() == 0)
            return null;
        TabUnit tabunit = tabunits.getTabUnit(0);
        Object obj = null;
        ParagraphElements unitElements = tabunit.getParagraphElements();
        int elementCount = unitElements.size();
        if(elementCount == 0)
            return null;
        int leadingTabs = 0;
        // Counts the tab elements at the start of the unit, stopping at the first non-tab element
        // or at the end of the list.
        for(int k = 0; k < elementCount && unitElements.getParagraphElement(k).getKind().value() == ParagraphElementKind._tab; k++)
            leadingTabs++;

        short visualToLogical[] = tabunit.getVisualToLogical();
        return unitElements.getParagraphElement(getVisualIndex(0, tabunit.getRunCount(), visualToLogical, leadingTabs, rightToLeft)).getFontColor();
    }

    /**
     * Divides the stored spacing by 65536, so 98304 gives 1.5 and 65536 gives 1.0; a result of
     * zero or below becomes 1.0.
     */
    private double getLineSpacingFactor(Paragraph paragraph)
    {
        double d = (double)paragraph.getLineSpacing() / 65536D;
        if(d <= 0.0D)
            d = 1.0D;
        return d;
    }

    // Maps a run position to its logical element index, reading the table backwards for right-to-left text
    // and skipping the given number of leading elements.
    int getVisualIndex(int position, int runCount, short visualToLogical[], int leadingCount, boolean rightToLeft)
    {
        // Example: three runs, position 0, two leading tabs. Left-to-right reads
        // visualToLogical[0] + 2; right-to-left reads visualToLogical[2] + 2.
        int index = 0;
        // position must lie between 0 and runCount - 1, and runCount must not exceed the table
        // length, or the array read throws ArrayIndexOutOfBoundsException.
        if(!rightToLeft)
            index = visualToLogical[position] + leadingCount;
        else
            index = visualToLogical[(runCount - position) - 1] + leadingCount;
        return index;
    }

    /**
     * Returns whether the paragraph needs its own align attribute. Equal alignments need none, and
     * neither does a left paragraph in use-default text; the last test also excludes a use-default
     * paragraph in left text. Example: a right paragraph in left text passes all three tests and
     * returns true.
     */
    protected boolean needsAlignment(Paragraph paragraph, Text text)
    {
        if(paragraph.getAlignment().value() == text.getHorizontalAlignment().value())
            return false;
        if(paragraph.getAlignment().value() == Alignment._left && text.getHorizontalAlignment().value() == Alignment._useDefault)
            return false;
        return paragraph.getAlignment().value() != Alignment._useDefault || text.getHorizontalAlignment().value() != Alignment._left;
    }

    /**
     * Opens an anchor and returns true when the text has a hyperlink, so the caller knows to close
     * it with endElement; otherwise it writes nothing and returns false. The target follows the
     * same rule as for fields: the configured target, unless it is empty or a report part bookmark
     * exists, else _self.
     */
    boolean writeTextOpen(Text text, FontColor fontcolor, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws ReportSDKExceptionBase
    {
        boolean linked = hasHyperlink(text);
        if(!linked)
        {
            return false;
        } else
        {
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.HREF, getHyperlinkUrl(reportcontentrenderer, text));
            writeFontColorStyle(fontcolor, text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
            if(reportcontentrenderer.getHyperlinkTarget() != null && reportcontentrenderer.getHyperlinkTarget().length() > 0 && !text.hasReportPartBookmark())
                crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.TARGET, reportcontentrenderer.getHyperlinkTarget());
            else
                crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.TARGET, "_self");
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.ANCHOR);
            return true;
        }
    }

    protected void renderContent(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        if(!(reportobject instanceof Text))
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportcontentrenderer.getLocale()));
        Text text = (Text)reportobject;
        boolean adorned = ReportObjectRenderer.hasAdornment(text.getAdornment());
        ReportObjectRenderer.hasStyleSheet(text.getStyleSheet());
        int width = text.getWidth();
        if(adorned)
            width -= 75;
        if(hasEventListeners(ReportObjectRenderer.BEFORE_RENDER_DETAIL_TAG))
        {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(reportobject, crystalhtmltextwriter);
            // Adornment is reported as supported only when the text has at most one paragraph.
            renderdetailtagevent.setCanSupportAdornment(text.getParagraphs().getCount() <= 1);
            fireBeforeRenderDetailTag(renderdetailtagevent);
        }
        // lineNumber is the 1-based line number of the current paragraph's first line, counted
        // across all paragraphs.
        int lineNumber = 1;
        int paragraphCount = text.getParagraphs().getCount();
        for(int l = 0; l < paragraphCount; l++)
        {
            Paragraph paragraph = text.getParagraphs().getParagraph(l);
            int lineCount = paragraph.getTextLines().getCount();
            int endLine = text.getEndLineNumber();
            // Paragraphs outside the start-to-end range are skipped but still advance lineNumber.
            // Example: start line 5 and a 3-line first paragraph give 1 + 3 <= 5, so it is skipped
            // and lineNumber becomes 4.
            if(lineNumber + lineCount <= text.getStartLineNumber() || lineNumber > endLine)
            {
                lineNumber += lineCount;
                continue;
            }
            // Multiple spacing uses the factor from getLineSpacingFactor, and exact spacing uses
            // the raw value, later written as pixels by unit. Any other type keeps 0.0, which is
            // written as the line-height string "0.0".
            double lineSpacing = 0.0D;
            if(paragraph.getLineSpacingType() == LineSpacingType.multipleSpacing)
                lineSpacing = getLineSpacingFactor(paragraph);
            if(paragraph.getLineSpacingType() == LineSpacingType.exactSpacing)
                lineSpacing = paragraph.getLineSpacing();
            // The paragraph div is shifted 1px down and 1px right, and it holds all of its line
            // divs; it is closed after the line loop.
            crystalhtmltextwriter.setStyle(CssProperty.POSITION, "relative");
            crystalhtmltextwriter.setStyle(CssProperty.TOP, "1px");
            crystalhtmltextwriter.setStyle(CssProperty.LEFT, "1px");
            if(needsAlignment(paragraph, text))
                writeAlignment(paragraph.getAlignment(), crystalhtmltextwriter);
            if(paragraph.getLineSpacingType() == LineSpacingType.exactSpacing)
                crystalhtmltextwriter.setStylePixelsByUnit(CssProperty.LINE_HEIGHT, (int)lineSpacing);
            else
                crystalhtmltextwriter.setStyle(CssProperty.LINE_HEIGHT, Double.toString(lineSpacing));
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.DIV);
            int firstLine = 0;
            int startLine = text.getStartLineNumber();
            // Lines before the start line are skipped inside the first overlapping paragraph: with
            // start 5 and lineNumber = 4, writing begins at index 1.
            if(startLine > lineNumber)
                firstLine = startLine - lineNumber;
            for(int lineIndex = firstLine; lineIndex < lineCount; lineIndex++)
            {
                if(lineIndex + lineNumber > endLine)
                    break;
                TextLine textline = paragraph.getTextLines().getTextLine(lineIndex);
                FontColor fontcolor = getFirstFontColor(textline, paragraph.isRightToLeft());
                int indent = paragraph.getLeftIndent();
                if(lineIndex == 0)
                    indent += paragraph.getFirstLineIndent();
                crystalhtmltextwriter.setStyle(CssProperty.POSITION, "relative");
                if(indent > 0)
                    crystalhtmltextwriter.setStylePixelsByUnit(CssProperty.LEFT, indent);
                crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.DIV);
                // Lines with tab units are written unit by unit with direction-aware run order;
                // all other lines are written as a flat element list.
                if(textline.getTabUnits().getCount() != 0)
                    writeTabUnits(text, fontcolor, textline.getTabUnits(), reportcontentrenderer, crystalhtmltextwriter, paragraph.isRightToLeft());
                else
                    writeParagraphElements(text, indent, fontcolor, textline.getParagraphElements(), reportcontentrenderer, crystalhtmltextwriter);
                crystalhtmltextwriter.endElement();
            }

            crystalhtmltextwriter.endElement();
            // Advancing by the full line count keeps lineNumber correct even when the loop above
            // stopped early at the end line.
            lineNumber += paragraph.getTextLines().getCount();
        }

        if(hasEventListeners(ReportObjectRenderer.AFTER_RENDER_DETAIL_TAG))
        {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(reportobject, crystalhtmltextwriter);
            renderdetailtagevent.setCanSupportAdornment(text.getParagraphs().getCount() <= 1);
            fireAfterRenderDetailTag(renderdetailtagevent);
        }
    }

    void renderFirstLine(Text text, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        ReportObjectRenderer.hasStyleSheet(text.getStyleSheet());
        Paragraph paragraph = text.getParagraphs().getParagraph(0);
        TextLine textline = paragraph.getTextLines().getTextLine(0);
        FontColor fontcolor = null;
        if(textline.getParagraphElements().getCount() > 0 && textline.getParagraphElements().getParagraphElement(0) != null)
            fontcolor = textline.getParagraphElements().getParagraphElement(0).getFontColor();
        boolean anchorOpened = writeTextOpen(text, fontcolor, reportcontentrenderer, crystalhtmltextwriter);
        writeAlignment(paragraph.getAlignment(), crystalhtmltextwriter);
        crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
        writeParagraphElements(text, 0, fontcolor, textline.getParagraphElements(), reportcontentrenderer, crystalhtmltextwriter);
        crystalhtmltextwriter.endElement();
        crystalhtmltextwriter.write("<br>");
        if(anchorOpened)
            crystalhtmltextwriter.endElement();
    }

    /**
     * Writes each element in its own span and updates currentFontColor to that element's color,
     * which later empty placeholders reuse. A null writer or renderer returns without output.
     * textLength is measured only when the list holds exactly one text element.
     */
    void writeParagraphElements(Text text, int indent, FontColor fontcolor, ParagraphElements paragraphelements, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        if(crystalhtmltextwriter == null || reportcontentrenderer == null)
            return;
        int elementCount = -1;
        int textLength = -1;
        if(paragraphelements != null)
            elementCount = paragraphelements.getCount();
        if(elementCount == 1)
        {
            ParagraphElement paragraphelement = paragraphelements.getParagraphElement(0);
            if(paragraphelement != null && paragraphelement.getKind() == ParagraphElementKind.text)
            {
                String elementText = ((TextElement)paragraphelement).getText();
                if(elementText != null)
                    textLength = elementText.length();
            }
        }
        // A line with no elements, or with one empty text element, gets a single &nbsp; span
        // instead. It is colored with currentFontColor if set, else with the color passed in.
        if(elementCount == 0 || textLength == 0)
        {
            if(currentFontColor != null)
                writeFontColorStyle(currentFontColor, text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
            else
            if(fontcolor != null)
                writeFontColorStyle(fontcolor, text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
            crystalhtmltextwriter.write("&nbsp;");
            crystalhtmltextwriter.endElement();
            return;
        }
        paragraphelements.getParagraphElement(0);
        for(int k = 0; k < paragraphelements.getCount(); k++)
        {
            ParagraphElement element = paragraphelements.getParagraphElement(k);
            currentFontColor = element.getFontColor();
            writeFontColorStyle(element.getFontColor(), text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
            // Only the first element carries the indent, through an INDENTED_SPAN with a pixel
            // style; all later elements get plain spans.
            if(k == 0 && indent > 0)
            {
                crystalhtmltextwriter.setStylePixels(522, indent);
                crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.INDENTED_SPAN);
            } else
            {
                crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
            }
            // When the text is hyperlinked, each element gets its own anchor inside its span.
            boolean anchorOpened = writeTextOpen(text, element.getFontColor(), reportcontentrenderer, crystalhtmltextwriter);
            // Text is encoded with the ampersand replaced first, and tab elements write the same
            // five spaces as TAB_SPACES. Any other kind writes nothing between the opening and
            // closing tags.
            switch(element.getKind().value())
            {
            case ParagraphElementKind._text:
                String html = TextUtil.replace(((TextElement)element).getText(), "&", "&amp;");
                html = TextUtil.replace(html, " ", "&nbsp;");
                html = TextUtil.replace(html, "<", "&lt;");
                html = TextUtil.replace(html, ">", "&gt;");
                crystalhtmltextwriter.write(html);
                break;

            case ParagraphElementKind._tab:
                crystalhtmltextwriter.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                break;
            }
            if(anchorOpened)
                crystalhtmltextwriter.endElement();
            crystalhtmltextwriter.endElement();
        }

    }

    /**
     * Writes each tab unit: an empty unit becomes one &nbsp; placeholder, each leading tab element
     * five non-breaking spaces, then the runs in visual order. rightToLeft selects right-to-left.
     */
    void writeTabUnits(Text text, FontColor fontcolor, TabUnits tabunits, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter, boolean rightToLeft)
        throws IOException, ReportSDKExceptionBase
    {
        int unitCount = tabunits.getCount();
        for(int j = 0; j < unitCount; j++)
        {
            TabUnit tabunit = tabunits.getTabUnit(j);
            ParagraphElements paragraphelements = tabunit.getParagraphElements();
            // A unit counts as empty when it has no elements or a single text element with empty
            // text. A lone element must be a TextElement here, or the cast throws
            // ClassCastException.
            if(paragraphelements.getCount() == 0 || paragraphelements.getCount() == 1 && ((TextElement)paragraphelements.getParagraphElement(0)).getText().length() == 0)
            {
                if(currentFontColor != null)
                    writeFontColorStyle(currentFontColor, text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
                else
                if(fontcolor != null)
                    writeFontColorStyle(fontcolor, text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
                crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
                crystalhtmltextwriter.write("&nbsp;");
                crystalhtmltextwriter.endElement();
                continue;
            }
            int leadingTabs = 0;
            // leadingTabs ends as the number of leading tab elements and offsets every run index below.
            for(ParagraphElement paragraphelement = paragraphelements.getParagraphElement(0); paragraphelement instanceof TabElement;)
            {
                currentFontColor = paragraphelement.getFontColor();
                writeFontColorStyle(paragraphelement.getFontColor(), text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
                crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
                crystalhtmltextwriter.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                crystalhtmltextwriter.endElement();
                leadingTabs++;
                paragraphelement = paragraphelements.getParagraphElement(leadingTabs);
            }

            // Each run after the leading tabs is cast to TextElement. It gets a span with its own
            // color, an optional anchor inside the span, and text encoded the same way as in
            // writeParagraphElements.
            short runCount = tabunit.getRunCount();
            for(int l = 0; l < runCount; l++)
            {
                int elementIndex = getVisualIndex(l, runCount, tabunit.getVisualToLogical(), leadingTabs, rightToLeft);
                TextElement textelement = (TextElement)paragraphelements.getParagraphElement(elementIndex);
                currentFontColor = textelement.getFontColor();
                writeFontColorStyle(currentFontColor, text.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
                crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
                boolean anchorOpened = writeTextOpen(text, textelement.getFontColor(), reportcontentrenderer, crystalhtmltextwriter);
                String html = TextUtil.replace(textelement.getText(), "&", "&amp;");
                html = TextUtil.replace(html, " ", "&nbsp;");
                html = TextUtil.replace(html, "<", "&lt;");
                html = TextUtil.replace(html, ">", "&gt;");
                crystalhtmltextwriter.write(html);
                if(anchorOpened)
                    crystalhtmltextwriter.endElement();
                crystalhtmltextwriter.endElement();
            }

        }

    }

    /**
     * After reset, empty lines fall back to the color passed in until an element sets
     * currentFontColor again.
     */
    protected void reset()
    {
        super.reset();
        currentFontColor = null;
    }

    /**
     * Holds the last font color written by writeParagraphElements or writeTabUnits. It persists
     * across lines and paragraphs within renderContent and colors the empty placeholders.
     */
    FontColor currentFontColor;
    /**
     * Five non-breaking spaces, the same text written inline for each tab element.
     */
    protected static final String TAB_SPACES = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
}
