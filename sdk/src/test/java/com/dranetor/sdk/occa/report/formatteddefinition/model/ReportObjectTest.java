package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.report.htmlrender.ReportPartsRenderer;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class ReportObjectTest
{
    private static Text part(String name, String text)
    {
        Text object = new Text(text);
        object.setName(name);
        object.setAdornment(new Adornment());
        return object;
    }

    private static String render(Page page) throws Exception
    {
        StringWriter out = new StringWriter();
        new ReportPartsRenderer().render(page, out);
        return out.toString();
    }

    private static int count(String text, String part)
    {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
            n++;
        return n;
    }

    @Test
    void onlyThePagesOfOnePartShareANestedTable() throws Exception
    {
        Page page = new Page();
        Section section = new Section();
        section.getReportObjects().addElement(part("Chart1", "second"));
        Box box = new Box();
        box.setName("Total");
        section.getReportObjects().addElement(box);
        // a second object of the same kind shares the first one's renderer
        section.getReportObjects().addElement(part("Chart2", "third"));
        page.getSections().addElement(section);

        // Parts that fit on one page stand in cells of their own.
        String html = render(page);
        assertEquals(0, count(html, "<table width=\"100%\">"), html);

        // A part over two pages: the parts agent marks all its pages but the last as not ended.
        Field first = new Field();
        first.setName("Chart1");
        first.getLinesOfText().addElement("first");
        first.setHasObjectEnded(false);
        section.getReportObjects().insertElementAt(first, 0);
        html = render(page);
        assertEquals(1, count(html, "<table width=\"100%\">"), html);
        assertEquals(1, count(html, "</tr></table></td>"), html);
        assertTrue(html.indexOf("first") < html.indexOf("</tr></table></td>"), html);
        assertTrue(html.indexOf("second") < html.indexOf("</tr></table></td>"), html);
    }
}
