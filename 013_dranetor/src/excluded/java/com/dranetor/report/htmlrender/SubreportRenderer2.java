/*
 * Renders subreport objects in two forms. An on-demand subreport becomes a one-cell table showing
 * its display text, linked to a drilldown command when drilldown is enabled. An embedded
 * subreport's page is sized to the object and rendered inline. For the HTML 4.0 schema that page
 * goes through PageRendererMarker, between two overridable hooks, wrapped in a clickable DIV when
 * drilldown is on and the browser is not in the legacy set. With drilldown switched off around the
 * nested render, pages of any other schema go through Html32PageRenderer. Drilldown commands are
 * built on the renderer's shared command builder after BeforeRenderDrilldown listeners have had a
 * chance to change them.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OnDemandSubreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Subreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SubreportBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class SubreportRenderer2 extends ReportObjectRenderer {
    /**
     * No-op hook, called after an embedded subreport page has been rendered on the HTML 4.0 path;
     * subclasses may override it.
     */
    protected void onSubreportRendered(SubreportBase subreportbase, ReportContentRenderer reportcontentrenderer) {
    }

    /**
     * No-op hook, called before an embedded subreport page is rendered on the HTML 4.0 path,
     * before any drilldown DIV is opened.
     */
    protected void onSubreportPrepare(SubreportBase subreportbase, ReportContentRenderer reportcontentrenderer) {
    }

    /**
     * Returns an empty string for both kinds of subreport, so the drilldown command starts empty
     * here unless a listener or an override supplies one.
     */
    String getSubreportMarkup(SubreportBase subreportbase, ReportContentRenderer reportcontentrenderer, boolean flag) {
        return new String();
    }

    private void writeEndDetailTag(CrystalHtmlTextWriter htmltextwriter) throws IOException, ReportSDKExceptionBase {
        if (isEventEnabled(ReportObjectRenderer.endDetailTagEvent)) {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(this, htmltextwriter, true);
            fireEndDetailTag(renderdetailtagevent);
        }
    }

    private void writeStartDetailTag(CrystalHtmlTextWriter htmltextwriter) throws IOException, ReportSDKExceptionBase {
        if (isEventEnabled(ReportObjectRenderer.startDetailTagEvent)) {
            RenderDetailTagEvent renderdetailtagevent = new RenderDetailTagEvent(this, htmltextwriter, true);
            fireStartDetailTag(renderdetailtagevent);
        }
    }

    /**
     * Builds the command from getSubreportMarkup, lets onBeforeRenderDrilldown listeners replace
     * it, adds the result to the shared command builder and returns that builder's full command
     * string.
     */
    private String getDrilldownCommand(SubreportBase subreportbase, ReportContentRenderer reportcontentrenderer, boolean flag) {
        String s = getSubreportMarkup(subreportbase, reportcontentrenderer, flag);
        BeforeRenderDrilldownEvent beforerenderdrilldownevent = new BeforeRenderDrilldownEvent(this);
        beforerenderdrilldownevent.setValue(s);
        reportcontentrenderer.onBeforeRenderDrilldown(beforerenderdrilldownevent);
        CrystalCommandBuilder crystalcommandbuilder = reportcontentrenderer.getCommandBuilder();
        crystalcommandbuilder.addUnmatchedCommand(beforerenderdrilldownevent.getValue());
        return crystalcommandbuilder.getCommandString();
    }

    /**
     * True only when the output schema is html40 and the device's browser type is 0, 1 or 2. Such
     * browsers get the embedded page with no drilldown DIV.
     */
    private boolean isHtml40LegacyBrowser(ReportContentRenderer reportcontentrenderer) {
        int i = reportcontentrenderer.getDevice().getBrowserType();
        if (reportcontentrenderer.getOutputSchema() == HtmlOutputSchema.html40 && (i == 0 || i == 1 || i == 2)) {
            return true;
        }
        return false;
    }

    /**
     * Gives 500 for on-demand subreports and 501 for every other report object.
     */
    protected int getObjectTypeCode(ReportObject reportobject) {
        if (reportobject instanceof OnDemandSubreport) {
            return 500;
        }
        return 501;
    }

    /**
     * Tolerates a null renderer or device by returning false; otherwise true only for browser
     * types 1 to 4.
     */
    private boolean supportsHandCursor(ReportContentRenderer reportcontentrenderer) {
        if (reportcontentrenderer != null && reportcontentrenderer.getDevice() != null) {
            int i = reportcontentrenderer.getDevice().getBrowserType();
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                return true;
            }
        }
        return false;
    }

    protected boolean isOnDemandSubreport(ReportObject reportobject) {
        return reportobject instanceof OnDemandSubreport;
    }

    protected void beforeRenderObject(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter htmltextwriter) {
    }

    /**
     * Objects that are not SubreportBase are rejected with a localized IllegalArgumentException
     * before any output.
     */
    protected void renderObjectContent(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter htmltextwriter) throws IOException, ReportSDKExceptionBase {
        if (!(reportobject instanceof SubreportBase)) {
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportcontentrenderer.getLocale()));
        }
        SubreportBase subreportbase = (SubreportBase)reportobject;
        if (subreportbase instanceof OnDemandSubreport) {
            OnDemandSubreport ondemandsubreport = (OnDemandSubreport)subreportbase;
            boolean flag = hasStyleSheet(ondemandsubreport.getStyleSheet());
            int i = ondemandsubreport.getWidth();
            // An adornment takes 75 off the table width; a width of 1000 becomes 925.
            if (hasAdornment(ondemandsubreport.getAdornment())) {
                i -= 75;
            }
            writeStartDetailTag(htmltextwriter);
            // These attributes are set before openTagByIndex, following the pattern the renderers
            // here use of setting attributes ahead of the tag they belong to.
            htmltextwriter.setPixelAttribute(519, i);
            htmltextwriter.setHtmlAttribute(518, "0");
            htmltextwriter.setHtmlAttribute(HtmlAttributeIds.CELLPADDING, "0");
            htmltextwriter.setHtmlAttribute(HtmlAttributeIds.CELLSPACING, "0");
            htmltextwriter.openTagByIndex(HtmlTagIds.TABLE);
            htmltextwriter.openTagByIndex(HtmlTagIds.TR);
            writeFontColor(ondemandsubreport.getFontColor(), ondemandsubreport.getStyleSheet(), reportcontentrenderer.getFontColorManager(), htmltextwriter);
            writeObjectStyle(ondemandsubreport, flag, htmltextwriter);
            htmltextwriter.openTagByIndex(HtmlTagIds.TD);
            // The anchor is opened here and closed below under the same getEnableDrilldown check,
            // so the renderer's drilldown flag must not change in between.
            if (reportcontentrenderer.getEnableDrilldown()) {
                String command = getDrilldownCommand(ondemandsubreport, reportcontentrenderer, true);
                htmltextwriter.setHtmlAttribute(HtmlAttributeIds.HREF, command);
                writeFontColor(ondemandsubreport.getFontColor(), ondemandsubreport.getStyleSheet(), reportcontentrenderer.getFontColorManager(), htmltextwriter);
                htmltextwriter.openTagByIndex(HtmlTagIds.ANCHOR);
            }
            String displayText = ondemandsubreport.getDisplayText();
            // When the display text fails hasText, the subreport name is shown instead, and either
            // way it is HTML-encoded.
            if (!hasText(displayText)) {
                displayText = ondemandsubreport.getSubreportName();
            }
            htmltextwriter.write(HttpUtility.htmlEncode(displayText));
            if (reportcontentrenderer.getEnableDrilldown()) {
                htmltextwriter.endElement();
            }
            // These three calls close TD, TR and TABLE, in the reverse order they were opened.
            htmltextwriter.endElement();
            htmltextwriter.endElement();
            htmltextwriter.endElement();
            writeEndDetailTag(htmltextwriter);
        } else {
            // Every SubreportBase that is not on-demand is cast to Subreport, so another subtype
            // would throw ClassCastException here.
            Subreport subreport = (Subreport)subreportbase;
            // The page is given the object's width and height before rendering, so the nested page
            // renderer lays out within the subreport's box.
            subreport.getSubreportPage().setWidth(subreport.getWidth());
            subreport.getSubreportPage().setHeight(subreport.getHeight());
            if (reportcontentrenderer.getOutputSchema() == HtmlOutputSchema.html40) {
                PageRenderer pagerenderer = new PageRendererMarker();
                onSubreportPrepare(subreport, reportcontentrenderer);
                boolean enableDrilldown = reportcontentrenderer.getEnableDrilldown();
                // The DIV carries the drilldown command in ONCLICK and a hand or pointer cursor,
                // chosen by browser type.
                if (enableDrilldown && !isHtml40LegacyBrowser(reportcontentrenderer)) {
                    writeStartDetailTag(htmltextwriter);
                    String command = getDrilldownCommand(subreport, reportcontentrenderer, false);
                    htmltextwriter.setHtmlAttribute(HtmlAttributeIds.ONCLICK, command);
                    if (supportsHandCursor(reportcontentrenderer)) {
                        htmltextwriter.setNamedAttribute("cursor", "hand");
                    } else {
                        htmltextwriter.setNamedAttribute("cursor", "pointer");
                    }
                    htmltextwriter.openTagByIndex(HtmlTagIds.DIV);
                }
                // Drilldown is switched off while the embedded page renders and restored afterwards.
                reportcontentrenderer.setEnableDrilldown(false);
                // The original flag is held in enableDrilldown so the call below can restore it
                // after the nested page has been written.
                pagerenderer.renderPage(subreport.getSubreportPage(), reportcontentrenderer, htmltextwriter);
                reportcontentrenderer.setEnableDrilldown(enableDrilldown);
                // This repeats the opening condition so that the DIV and its end detail tag are
                // closed only when they were opened.
                if (enableDrilldown && !isHtml40LegacyBrowser(reportcontentrenderer)) {
                    htmltextwriter.endElement();
                    writeEndDetailTag(htmltextwriter);
                }
                onSubreportRendered(subreport, reportcontentrenderer);
            } else {
                // Schemas other than html40 render the page with no prepare or rendered hooks, no
                // drilldown wrapper and no change to the drilldown flag.
                new Html32PageRenderer().renderPage(subreport.getSubreportPage(), reportcontentrenderer, htmltextwriter);
            }
        }
    }
}
