/*
 * Writes a toolbar label's text straight to the HTML writer and rejects every other kind of
 * toolbar control.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;

import java.io.IOException;

class ToolbarLabelRenderer2 extends ToolbarLabelRenderer {
    /**
     * A control that is not a ToolbarLabel, including null, fails the instanceof check and throws
     * a localized IllegalArgumentException before anything is written.
     */
    void renderLabel(ToolbarRenderer toolbarrenderer, ToolbarControlBase toolbarcontrolbase, CrystalHtmlTextWriter htmltextwriter) throws IOException {
        if (!(toolbarcontrolbase instanceof ToolbarLabel)) {
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidToolbarControl", toolbarrenderer.getLocale()));
        } else {
            ToolbarLabel toolbarlabel = (ToolbarLabel)toolbarcontrolbase;
            htmltextwriter.write(toolbarlabel.getText());
            return;
        }
    }
}
