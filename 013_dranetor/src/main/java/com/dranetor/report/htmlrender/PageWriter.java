/*
 * Walks every section of a page and each object in it in order. For each visible object with
 * non-empty text, it writes the encoded text followed by a line break; positions, sizes and fonts
 * are left out.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;

import java.io.IOException;

/**
 * Writes the text of a page without layout: the text of each visible object, section by section,
 * one line each.
 */
class PageWriter
{
    void write(Page page, CrystalHtmlTextWriter writer) throws IOException
    {
        Sections sections = page.getSections();
        for (int i = 0; i < sections.getCount(); i++)
        {
            ReportObjects objects = sections.getSection(i).getReportObjects();
            for (int j = 0; j < objects.getCount(); j++)
            {
                ReportObject object = objects.getReportObject(j);
                // The text comes from the object's toString and is read before the visibility
                // test, so it is computed for hidden objects too.
                String text = object.toString();
                // Hidden objects and those with null or empty text are skipped entirely, so they
                // leave no blank line behind.
                if (!object.isVisible() || text == null || text.length() == 0)
                    continue;
                // Report text is encoded, so markup characters in data stay text; only the break
                // tag is written raw.
                writer.writeEncodedText(text);
                writer.write("<br>");
            }
        }
    }
}
