package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Renderer of the objects an output cannot show (lines and grids in compact HTML and WML,
 * subreports in a page): nothing is written for them.
 */
class EmptyObjectRenderer extends ReportObjectRenderer
{
    protected boolean isWrapped(ReportObject object)
    {
        return false;
    }

    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
    }
}
