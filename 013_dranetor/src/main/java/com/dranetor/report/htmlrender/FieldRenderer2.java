package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders a Field as one relatively positioned div per line of text; each line is a span that may
 * hold an anchor and a font element.
 */
class FieldRenderer2 extends ReportObjectRenderer
{

    FieldRenderer2()
    {
    }

    String getLine(Field field, int i)
    {
        // The index must be below the line count, and each entry is expected to be a String.
        return (String)field.getLinesOfText().get(i);
    }

    protected void renderContent(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        if(!(reportobject instanceof Field))
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportcontentrenderer.getLocale()));
        Field field = (Field)reportobject;
        int i = field.getLinesOfText().size();
        // A field without lines writes a single space and no line divs.
        if(i == 0)
            crystalhtmltextwriter.write(" ");
        boolean flag = ReportObjectRenderer.hasAdornment(field.getAdornment());
        boolean flag1 = ReportObjectRenderer.hasStyleSheet(field.getStyleSheet());
        int j = field.getWidth();
        if(flag)
            j -= 75;
        if(hasEventListeners(ReportObjectRenderer.BEFORE_RENDER_DETAIL_TAG))
        {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(this, crystalhtmltextwriter, true);
            fireBeforeRenderDetailTag(renderdetailtagevent);
        }
        for(int k = 0; k < i; k++)
        {
            crystalhtmltextwriter.setStyle(CssProperty.POSITION, "relative");
            writeStyleClass(field, flag1, crystalhtmltextwriter);
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.DIV);
            renderLine(field, k, reportcontentrenderer, crystalhtmltextwriter);
            crystalhtmltextwriter.endElement();
        }

        if(hasEventListeners(ReportObjectRenderer.AFTER_RENDER_DETAIL_TAG))
        {
            RenderDetailTagEvent renderdetailtagevent1 = new RenderDetailTagEvent(this, crystalhtmltextwriter, true);
            fireAfterRenderDetailTag(renderdetailtagevent1);
        }
    }

    void renderLine(Field field, int i, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        boolean flag = ReportObjectRenderer.hasStyleSheet(field.getStyleSheet());
        boolean flag1 = hasHyperlink(field);
        writeFontColorStyle(field.getFontColor(), field.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
        crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
        String s = new String();
        String s1 = new String();
        // A hyperlink wins over drilldown; drilldown also needs drilldown enabled, a drillable
        // field with a data context, and no suppression.
        if(flag1)
        {
            s = getHyperlinkUrl(reportcontentrenderer, field);
            String s2 = reportcontentrenderer.getHyperlinkTarget();
            // Fields with a report-part bookmark always open in "_self", whatever hyperlink target
            // is configured.
            if(s2 != null && s2.length() > 0 && !field.hasReportPartBookmark())
                s1 = s2;
            else
                s1 = "_self";
        } else
        if(reportcontentrenderer.getEnableDrilldown() && field.canDrilldown() && ReportObjectRenderer.hasDataContext(field.getDataContext()) && !ReportObjectRenderer.isDrilldownSuppressed(field, reportcontentrenderer))
        {
            String s3 = reportcontentrenderer.getDrilldownTarget();
            if(s3 != null && s3.length() > 0)
                s1 = s3;
            else
                s1 = "_self";
            String s4 = getDrilldownCommand(field, reportcontentrenderer.getCommandBuilder());
            // Drilldown listeners may replace the command; the value left on the event after
            // onBeforeRenderDrilldown is what reaches the command builder.
            BeforeRenderDrilldownEvent beforerenderdrilldownevent = new BeforeRenderDrilldownEvent(this);
            beforerenderdrilldownevent.setValue(s4);
            reportcontentrenderer.onBeforeRenderDrilldown(beforerenderdrilldownevent);
            CrystalCommandBuilder crystalcommandbuilder = reportcontentrenderer.getCommandBuilder();
            crystalcommandbuilder.addUnmatchedCommand(beforerenderdrilldownevent.getValue());
            s = crystalcommandbuilder.getCommandString();
        }
        // An empty URL or command means no anchor; the matching check near the end closes it, so
        // both tests must stay the same.
        if(s.length() > 0)
        {
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.HREF, s);
            writeFontColorStyle(field.getFontColor(), field.getStyleSheet(), reportcontentrenderer.getFontColorManager(), crystalhtmltextwriter);
            crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.TARGET, s1);
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.ANCHOR);
        }
        boolean flag2 = writeFontAttributes(field.getFontColor(), flag, crystalhtmltextwriter);
        if(flag2)
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.FONT);
        String s5 = getLine(field, i);
        // Ampersands go first so the entities produced next are not escaped twice; spaces become
        // &nbsp; so runs of spaces are kept.
        if(reportcontentrenderer.getEncodeHTMLForFields())
        {
            s5 = TextUtil.replace(s5, "&", "&amp;");
            s5 = TextUtil.replace(s5, " ", "&nbsp;");
            s5 = TextUtil.replace(s5, "<", "&lt;");
            s5 = TextUtil.replace(s5, ">", "&gt;");
        }
        crystalhtmltextwriter.write(s5);
        if(flag2)
            crystalhtmltextwriter.endElement();
        if(s.length() > 0)
            crystalhtmltextwriter.endElement();
        crystalhtmltextwriter.endElement();
    }

    /**
     * Renders only the first line; without a style sheet it is wrapped in an extra span followed
     * by a line break.
     */
    void renderField(Field field, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        boolean flag = ReportObjectRenderer.hasStyleSheet(field.getStyleSheet());
        if(!flag)
            crystalhtmltextwriter.addNode(com.dranetor.report.htmlrender.HtmlTag.SPAN);
        renderLine(field, 0, reportcontentrenderer, crystalhtmltextwriter);
        if(!flag)
        {
            crystalhtmltextwriter.endElement();
            crystalhtmltextwriter.write("<br>");
        }
    }
}
