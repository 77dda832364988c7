/*
 * Renders a report Field as HTML, one styled element per line of text, and works out the drilldown
 * link that each line carries. renderObjectContent checks the object type, fires the optional
 * start and end detail-tag events, and calls writeObjectStyle then renderFieldLine for each line.
 * renderFieldLine HTML-encodes the text and asks getDrilldownUrl for a target. It then writes the
 * text either as a linked element or as raw text. Both the drilldown URL and the command string
 * are built on the renderer's shared CrystalCommandBuilder, and on mobile renderers the URL is
 * also passed through the servlet response's encodeURL.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

class FieldRenderer3 extends ReportObjectRenderer {
    /**
     * A hyperlink on the object takes priority: the inherited URL is returned and the drilldown
     * checks are skipped. The result stays null unless drilldown is enabled on the renderer, the
     * object can drill down, it has a data context and drilldown is not suppressed for it.
     */
    protected String getDrilldownUrl(ReportContentRenderer reportcontentrenderer, ReportObject reportobject) {
        String s = null;
        boolean flag = hasHyperlink(reportobject);
        if (flag) {
            return super.getDrilldownUrl(reportcontentrenderer, reportobject);
        }
        if (reportcontentrenderer.getEnableDrilldown() && reportobject.canDrilldown()) {
            if (hasDataContext(reportobject.getDataContext()) && !isDrilldownSuppressed(reportobject, reportcontentrenderer)) {
                String command = buildDrilldownCommand(reportobject, reportcontentrenderer.getCommandBuilder());
                // Listeners of onBeforeRenderDrilldown can replace the command, so the event's
                // value is read back after the call rather than reusing the local command.
                BeforeRenderDrilldownEvent beforerenderdrilldownevent = new BeforeRenderDrilldownEvent(this);
                beforerenderdrilldownevent.setValue(command);
                reportcontentrenderer.onBeforeRenderDrilldown(beforerenderdrilldownevent);
                CrystalCommandBuilder crystalcommandbuilder = reportcontentrenderer.getCommandBuilder();
                // The final command goes onto the renderer's shared command builder, and the
                // returned string is that builder's whole command string, not just this object's
                // command.
                crystalcommandbuilder.addUnmatchedCommand(beforerenderdrilldownevent.getValue());
                s = crystalcommandbuilder.getCommandString();
                // On mobile renderers the URL goes through HttpServletResponse.encodeURL, which
                // may add session tracking; this is skipped when either the URL or the response is
                // null.
                if (reportcontentrenderer instanceof ReportMobileRenderer) {
                    HttpServletResponse httpservletresponse = ((ReportMobileRenderer)reportcontentrenderer).getDevice().getResponse();
                    if (s != null && httpservletresponse != null) {
                        s = httpservletresponse.encodeURL(s);
                    }
                }
            }
        }
        return s;
    }

    /**
     * Throws IndexOutOfBoundsException from the list if i is not below the field's line count.
     */
    String getLineOfText(Field field, int i) {
        return (String)field.getLinesOfText().get(i);
    }

    /**
     * Any object that is not a Field is rejected with a localized IllegalArgumentException before
     * anything is written.
     */
    protected void renderObjectContent(ReportObject reportobject, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter htmltextwriter) throws IOException, ReportSDKExceptionBase {
        if (!(reportobject instanceof Field)) {
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportcontentrenderer.getLocale()));
        }
        Field field = (Field)reportobject;
        int i = field.getLinesOfText().size();
        // A field with no lines writes a single space and skips the loop, but the start and end
        // detail-tag events still fire if enabled.
        if (i == 0) {
            htmltextwriter.write(" ");
        }
        boolean flag = hasStyleSheet(field.getStyleSheet());
        if (isEventEnabled(ReportObjectRenderer.startDetailTagEvent)) {
            RenderDetailTagEvent startEvent = new RenderDetailTagEvent(this, htmltextwriter, true);
            fireStartDetailTag(startEvent);
        }
        // Style is written again before every line, so each line's element gets the object's
        // style.
        for (int j = 0; j < i; j++) {
            writeObjectStyle(field, flag, htmltextwriter);
            renderFieldLine(field, j, reportcontentrenderer, htmltextwriter);
        }
        if (isEventEnabled(ReportObjectRenderer.endDetailTagEvent)) {
            RenderDetailTagEvent endEvent = new RenderDetailTagEvent(this, htmltextwriter, true);
            fireEndDetailTag(endEvent);
        }
    }

    /**
     * Mobile and non-mobile output both open tag 502 and close it with the final endElement, but
     * on mobile it is opened before the font colour is written and elsewhere after.
     */
    void renderFieldLine(Field field, int i, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter htmltextwriter) throws ReportSDKExceptionBase {
        hasStyleSheet(field.getStyleSheet());
        int mobile = 0;
        if (reportcontentrenderer instanceof ReportMobileRenderer) {
            mobile = 1;
        }
        if (mobile != 0) {
            htmltextwriter.openTagByIndex(502);
        }
        String s = HttpUtility.htmlEncode(getLineOfText(field, i));
        // The replacement runs after encoding so that the & of &nbsp; is not itself escaped; "a
        // b" becomes "a&nbsp;&nbsp;b", keeping both spaces in the browser.
        s = TextUtil.replace(s, " ", "&nbsp;");
        writeFontColor(field.getFontColor(), field.getStyleSheet(), reportcontentrenderer.getFontColorManager(), htmltextwriter);
        String url = getDrilldownUrl(reportcontentrenderer, field);
        // Non-mobile renderers always use the style-link form; mobile renderers use it only when
        // canRenderStyleLink allows.
        boolean styleLink = true;
        if (mobile != 0) {
            styleLink = ((ReportMobileRenderer)reportcontentrenderer).canRenderStyleLink();
        }
        if (mobile == 0) {
            htmltextwriter.openTagByIndex(502);
        }
        // With a URL, the style-link form writes text and URL in one call, and the other form
        // builds an explicit anchor with HREF and closes it. Without a URL the text is written
        // unlinked.
        if (url != null) {
            if (styleLink) {
                htmltextwriter.writeTagAttribute(s, url);
            } else {
                htmltextwriter.setHtmlAttribute(HtmlAttributeIds.HREF, url);
                htmltextwriter.openTagByIndex(HtmlTagIds.ANCHOR);
                htmltextwriter.writeRawText(s);
                htmltextwriter.endElement();
            }
        } else {
            htmltextwriter.writeRawText(s);
        }
        htmltextwriter.endElement();
    }
}
