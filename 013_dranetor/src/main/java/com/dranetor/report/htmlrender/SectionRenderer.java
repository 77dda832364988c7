package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes the objects of one page section. Objects are placed relative to their section; the
 * section lies at its page position, moved up by the y offset (the height of the sections left
 * out above it) and moved by the page placement of a page renderer.
 */
class SectionRenderer
{
    private int yOffset = 0;

    void setYOffset(int yOffset)
    {
        this.yOffset = yOffset;
    }

    int getYOffset()
    {
        return this.yOffset;
    }

    void render(Section section, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        int pageX = 0;
        int pageY = 0;
        if (renderer instanceof ReportPageRenderer)
        {
            pageX = ((ReportPageRenderer) renderer).getPageXOffset();
            pageY = ((ReportPageRenderer) renderer).getPageYOffset();
        }
        ReportObjects objects = section.getReportObjects();
        for (int i = 0; i < objects.getCount(); i++)
        {
            ReportObject object = objects.getReportObject(i);
            ReportObjectRenderer objectRenderer = renderer.selectObjectRenderer(object, renderer);
            objectRenderer.setStyleSheet(section.getStyleSheet());
            objectRenderer.setOffsetX(pageX + section.getX());
            objectRenderer.setOffsetY(pageY + section.getY() - this.yOffset);
            objectRenderer.render(object, renderer, writer);
        }
    }
}
