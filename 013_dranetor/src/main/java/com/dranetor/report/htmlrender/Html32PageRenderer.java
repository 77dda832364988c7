package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a page for html 3.2, which cannot place elements: each section the page shows becomes a
 * table, and each of its objects, from top to bottom, a row of that table.
 */
class Html32PageRenderer extends PageRenderer implements PageRendererMarker
{
    void renderPage(Page page, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        writer.write("\r\n<body>");
        Sections sections = page.getSections();
        for (int i = 0; i < sections.getCount(); i++)
        {
            Section section = sections.getSection(i);
            // As on a positioned page, headers show on the first page and footers on the last.
            if ((page.getPageNumber() != 1 && section.getSectionType() == AreaSectionKind.pageHeader)
                || (!page.isLastPage() && section.getSectionType() == AreaSectionKind.pageFooter))
                continue;
            ReportObjects objects = section.getReportObjects();
            if (objects.getCount() == 0)
                continue;
            writer.setHtmlAttribute(HtmlAttribute.BORDER, "0");
            writer.setHtmlAttributePixels(HtmlAttribute.WIDTH, section.getWidth());
            writer.addNode(HtmlTag.TABLE);
            for (int j = 0; j < objects.getCount(); j++)
            {
                ReportObject object = objects.getReportObject(j);
                if (!object.isVisible())
                    continue;
                writer.addNode(HtmlTag.TR);
                writer.addNode(HtmlTag.TD);
                ReportObjectRenderer objectRenderer = renderer.selectObjectRenderer(object, renderer);
                objectRenderer.render(object, renderer, writer);
                writer.endElement();
                writer.endElement();
            }
            writer.endElement();
        }
        writer.write("\r\n</body>");
    }
}
