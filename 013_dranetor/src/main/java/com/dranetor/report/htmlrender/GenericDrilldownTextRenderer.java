package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a text field that can be drilled into for browsers of unknown kind: a one-line field as
 * its first line only, longer ones as the drill-down text renderer does.
 */
class GenericDrilldownTextRenderer extends DrilldownTextRenderer
{
    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        if (object instanceof Text && GenericTextRenderer.isSingleLine((Text) object))
            renderFirstLine((Text) object, renderer, writer);
        else
            super.renderContent(object, renderer, writer);
    }
}
