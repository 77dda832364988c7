/*
 * Renders a Field report object as HTML, with one relatively positioned div for each line of its
 * text. renderContent checks the object type and fires optional before and after detail-tag events
 * around the lines. It hands each line to renderLine, which opens a span, may wrap the text in an
 * anchor for a hyperlink or a drilldown command, may add a font element, and HTML-encodes the text
 * when the content renderer asks for it. renderField writes only the first line, adding an outer
 * span and a line break when the field has no style sheet. Styles and attributes are set on the
 * writer before the addNode call that opens their element, and each addNode is closed by an
 * endElement in reverse order.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class FieldRenderer2 extends ReportObjectRenderer
{

    FieldRenderer2()
    {
    }

    /**
     * Casts the element at index i of the field's lines to String; renderContent passes indices
     * below the line count, and renderField always passes 0.
     */
    String getLine(Field field, int i)
    {
        return (String)field.getLinesOfText().get(i);
    }

    /**
     * Any object that is not a Field is rejected with an IllegalArgumentException carrying a
     * message localized for the renderer's locale.
     */
    protected void renderContent(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        if(!(reportobject instanceof Field))
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportcontentrenderer.getLocale()));
        Field field = (Field)reportobject;
        int lineCount = field.getLinesOfText().size();
        // With no lines the loop below writes nothing, so this single space is the only text
        // written for the field.
        if(lineCount == 0)
            crystalhtmltextwriter.write(" ");
        boolean adorned = ReportObjectRenderer.hasAdornment(field.getAdornment());
        boolean styled = ReportObjectRenderer.hasStyleSheet(field.getStyleSheet());
        int width = field.getWidth();
        if(adorned)
            width -= 75;
        // The detail-tag events are built and fired only when listeners are registered for them;
        // both events carry this renderer, the writer and the same true flag.
        if(hasEventListeners(ReportObjectRenderer.BEFORE_RENDER_DETAIL_TAG))
        {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(this, crystalhtmltextwriter, true);
            fireBeforeRenderDetailTag(renderdetailtagevent);
        }
        // Each line gets its own div with relative positioning and the field's style class;
        // writeStyleClass receives the styled flag computed once above.
        for(int k = 0; k < lineCount; k++)
        {
            crystalhtmltextwriter.setStyle(CssProperty.POSITION, "relative");
            writeStyleClass(field, styled, crystalhtmltextwriter);
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.DIV);
            renderLine(field, k, reportcontentrenderer, crystalhtmltextwriter);
            crystalhtmltextwriter.endElement();
        }

        if(hasEventListeners(ReportObjectRenderer.AFTER_RENDER_DETAIL_TAG))
        {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(this, crystalhtmltextwriter, true);
            fireAfterRenderDetailTag(renderdetailtagevent);
        }
    }

    /**
     * Writes one line as a span that may contain an anchor and a font element, closing them
     * innermost first. A hyperlink on the field takes precedence over drilldown, and drilldown
     * applies only when the renderer enables it, the field can drill down, has a data context and
     * is not suppressed.
     */
    void renderLine(Field field, int lineIndex, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        boolean styled = ReportObjectRenderer.hasStyleSheet(field.getStyleSheet());
        boolean linked = hasHyperlink(field);
        // The font color style is set before the span opens so that it applies to the span; it is
        // set again below before the anchor.
        writeFontColorStyle(field.getFontColor(), field.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
        crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
        // href and target start empty; if href is still empty after the branches, no anchor is
        // written.
        String href = new String();
        String target = new String();
        if(linked)
        {
            href = getHyperlinkUrl(reportcontentrenderer, field);
            String hyperlinkTarget = reportcontentrenderer.getHyperlinkTarget();
            // A configured hyperlink target is used unless it is empty or the field has a report
            // part bookmark; otherwise the link uses _self and opens in the same frame.
            if(hyperlinkTarget != null && hyperlinkTarget.length() > 0 && !field.hasReportPartBookmark())
                target = hyperlinkTarget;
            else
                target = "_self";
        } else
        if(reportcontentrenderer.getEnableDrilldown() && field.canDrilldown() && ReportObjectRenderer.hasDataContext(field.getDataContext()) && !ReportObjectRenderer.isDrilldownSuppressed(field, reportcontentrenderer))
        {
            String drilldownTarget = reportcontentrenderer.getDrilldownTarget();
            if(drilldownTarget != null && drilldownTarget.length() > 0)
                target = drilldownTarget;
            else
                target = "_self";
            // The drilldown command is offered to onBeforeRenderDrilldown through the event, so a
            // listener may replace it. The value the event holds afterwards is added to the
            // renderer's command builder, and the builder's whole command string becomes the href.
            String drilldownCommand = getDrilldownCommand(field, reportcontentrenderer.getCommandBuilder());
            BeforeRenderDrilldownEvent beforerenderdrilldownevent = new BeforeRenderDrilldownEvent(this);
            beforerenderdrilldownevent.setValue(drilldownCommand);
            reportcontentrenderer.onBeforeRenderDrilldown(beforerenderdrilldownevent);
            CrystalCommandBuilder crystalcommandbuilder = reportcontentrenderer.getCommandBuilder();
            crystalcommandbuilder.addUnmatchedCommand(beforerenderdrilldownevent.getValue());
            href = crystalcommandbuilder.getCommandString();
        }
        // The anchor receives the href, the font color style and the target, and it is nested
        // inside the span.
        if(href.length() > 0)
        {
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.HREF, href);
            writeFontColorStyle(field.getFontColor(), field.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.TARGET, target);
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.ANCHOR);
        }
        // The boolean returned here decides both whether a font element is opened and whether it
        // is closed below.
        boolean fontAdded = writeFontAttributes(field.getFontColor(), styled, crystalhtmltextwriter);
        if(fontAdded)
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.FONT);
        String line = getLine(field, lineIndex);
        // Ampersands go first so the entities produced next are not escaped twice; spaces become
        // &nbsp; so runs of spaces are kept.
        if(reportcontentrenderer.getEncodeHTMLForFields())
        {
            line = TextUtil.replace(line, "&", "&amp;");
            line = TextUtil.replace(line, " ", "&nbsp;");
            line = TextUtil.replace(line, "<", "&lt;");
            line = TextUtil.replace(line, ">", "&gt;");
        }
        // When encoding is off, the line text is written unchanged.
        crystalhtmltextwriter.write(line);
        // Elements close in reverse order of opening: the font element, then the anchor, then the
        // span opened at the start.
        if(fontAdded)
            crystalhtmltextwriter.endElement();
        if(href.length() > 0)
            crystalhtmltextwriter.endElement();
        crystalhtmltextwriter.endElement();
    }

    void renderField(Field field, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        boolean styled = ReportObjectRenderer.hasStyleSheet(field.getStyleSheet());
        if(!styled)
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
        renderLine(field, 0, reportcontentrenderer, crystalhtmltextwriter);
        if(!styled)
        {
            crystalhtmltextwriter.endElement();
            crystalhtmltextwriter.write("<br>");
        }
    }
}
