package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a cross-tab or OLAP grid of a page as the grid overlay does, one layer above grids.
 */
class CrossTabOverlayRenderer extends GridOverlayRenderer
{
    protected int getLayerId(ReportObject object)
    {
        return super.getLayerId(object) + 1;
    }
}
