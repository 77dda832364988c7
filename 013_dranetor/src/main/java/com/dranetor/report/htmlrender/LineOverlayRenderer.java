package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a line of a page over the objects around it: one layer above the renderer's layer.
 */
class LineOverlayRenderer extends LineRenderer
{
    protected int getLayerId(ReportObject object)
    {
        return getBaseClass() + 1;
    }
}
