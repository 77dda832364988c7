/*
 * Extends the plain text link so that a text without its own hyperlink can still open an anchor
 * whose href is a drill-down command. Listeners of the content renderer see that command first and
 * may change it.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * Writes a text field for compact HTML and WML as a link drilling into its group, when the field
 * can be drilled into.
 */
class PlainDrilldownTextRenderer extends PlainTextRenderer
{
    boolean writeLinkOpen(Text text, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase
    {
        // A hyperlink or report part bookmark wins, and its anchor is already open.
        if (super.writeLinkOpen(text, renderer, writer))
            return true;
        // No anchor is opened when drill-down is off, the text cannot drill, it lacks a data
        // context, or it is a print-time or constant field.
        if (!renderer.getEnableDrilldown() || !text.canDrilldown() || !hasDataContext(text.getDataContext())
            || isDrilldownSuppressed(text, renderer))
            return false;
        BeforeRenderDrilldownEvent event = new BeforeRenderDrilldownEvent(this);
        event.setValue(getDrilldownCommand(text, renderer.getCommandBuilder()));
        // The value is read back from the event after the listeners run, so whatever they leave is
        // what gets written.
        renderer.onBeforeRenderDrilldown(event);
        CrystalCommandBuilder builder = renderer.getCommandBuilder();
        builder.addUnmatchedCommand(event.getValue());
        writer.setHtmlAttribute(HtmlAttribute.HREF, builder.getCommandString());
        writer.addNode(HtmlTag.A);
        // True makes renderContent close the anchor after the lines.
        return true;
    }
}
