package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

import java.io.IOException;

/**
 * Writes a horizontal line as an HR element for html 3.2, which has no positioned borders;
 * vertical lines cannot be shown and are left out.
 */
class Html32LineRenderer extends ReportObjectRenderer
{
    protected boolean isWrapped(ReportObject object)
    {
        return false;
    }

    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException
    {
        if (!(object instanceof Line))
            throw new IllegalArgumentException("Invalid report object");
        Line line = (Line) object;
        if (line.getHeight() != 0)
            return;
        writer.write("<hr width=\"" + CrystalHtmlTextWriter.twipsToPixels(line.getWidth()) + "\" size=\""
            + Math.max(1, CrystalHtmlTextWriter.twipsToPixels(line.getLineWidth())) + "\" noshade>");
    }
}
