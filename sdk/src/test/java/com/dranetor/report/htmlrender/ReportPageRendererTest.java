/*
 * Builds report pages with EPFPageFactory from a byte stream made by hand, and checks what
 * ReportPageRenderer and PageRenderer produce from them. The Stream helper encodes records. page()
 * lays out header, detail and footer sections with one text each, plus a box and a line. render()
 * turns a page into an HTML string. Further tests cover header and footer placement by page number
 * and last-page flag, the vertical bounds used for clipping, line clipping, and a box's tooltip.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class ReportPageRendererTest
{
    /** Writes TSLV records: a type word with a 16-bit length, then the value bytes. */
    private static class Stream
    {
        /**
         * Holds the finished records; the record being written lives in value until the next
         * record or input() flushes it.
         */
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private ByteArrayOutputStream value;
        private DataOutputStream out;

        /**
         * Starting a record closes the previous one first, so values written through b, s, i, str
         * and color always land in the latest record.
         */
        Stream record(int type)
        {
            flush();
            value = new ByteArrayOutputStream();
            out = new DataOutputStream(value);
            // The first byte sets the top bit and carries the type's high bits, and the second
            // byte carries its low byte.
            bytes.write(0x80 | (type >> 8));
            bytes.write(type & 255);
            return this;
        }

        Stream b(int v) throws IOException { out.writeByte(v); return this; }
        Stream s(int v) throws IOException { out.writeShort(v); return this; }
        Stream i(int v) throws IOException { out.writeInt(v); return this; }
        /**
         * Strings are UTF-8 with a zero terminator; numbers are big-endian, as DataOutputStream
         * writes them.
         */
        Stream str(String v) throws IOException { out.write(v.getBytes("UTF-8")); out.writeByte(0); return this; }
        /**
         * A colour is four bytes: a zero, then red, green and blue.
         */
        Stream color(int r, int g, int bl) throws IOException { return b(0).b(r).b(g).b(bl); }

        /**
         * Writes the pending value behind its 16-bit big-endian length, so a value must stay under
         * 65536 bytes.
         */
        private void flush()
        {
            if (value != null)
            {
                byte[] v = value.toByteArray();
                bytes.write(v.length >> 8);
                bytes.write(v.length & 255);
                bytes.write(v, 0, v.length);
                value = null;
            }
        }

        /**
         * Flushing first makes the input end on a complete record.
         */
        DataInputStream input()
        {
            flush();
            return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        }
    }

    /**
     * Page 1 of 2: a page header with a title text, a detail section with the text "A & B", a
     * page footer, a box and a line. Record types are those of the page stream.
     */
    private static Page page(int pageNumber, boolean lastPage) throws IOException
    {
        Stream st = new Stream();
        st.record(2).i(0).str("Arial").str("").b(0).b(0).i(0).s(200).s(200).i(0).i(700).color(0, 0, 0);
        st.record(3).s(-1).b(1).b(2).b(0);
        st.record(4).color(0, 0, 0).color(255, 255, 255).b(0).b(0).b(0).b(0).s(15);
        st.record(4).color(0, 0, 255).color(255, 255, 255).b(1).b(1).b(1).b(1).s(30);
        st.record(10).s(0).s(0).s(3000).s(300).s(0).s(0).s(0).s(0).str("").str("Title");
        st.record(10).s(100).s(0).s(3000).s(300).s(0).s(0).s(0).s(0).str("").str("Body");
        st.record(12).s(0).s(0).s(4000).s(2000).s(0).s(0).s(0).s(0).b(0).color(255, 0, 0).b(15).b(1).str("").str("Box1");
        st.record(13).s(0).s(0).s(5000).s(0).s(0).s(0).s(0).s(0).b(1).str("Line1");
        // The page number comes first. The flag byte is 3 on the last page and 1 otherwise, which
        // is what the footer test varies.
        st.record(30).s(pageNumber).s(2).b(lastPage ? 3 : 1).s(12240).s(15840);
        // The three sections sit at y 0, 500 and 1500 twips with heights 500, 1000 and 500; the
        // bounds test relies on these.
        text(st.record(32).b(2).s(0).s(0).s(12000).s(500).b(0).s(-1).i(0), 0, "Sales Report");
        text(st.record(32).b(4).s(0).s(500).s(12000).s(1000).b(0).s(-1).i(0), 1, "A & B");
        text(st.record(32).b(7).s(0).s(1500).s(12000).s(500).b(0).s(-1).i(0), 0, "Footer");
        st.record(51).b(8).b(0).b(0).b(2);
        st.record(52).s(100).s(1200).s(6100).s(1200).b(3).b(0).b(1);
        // EPFPageFactory reads the records back into a Page model.
        return new EPFPageFactory().getPage(st.input());
    }

    private static void text(Stream section, int definition, String text) throws IOException
    {
        // Each text object is four records. The definition argument is written as the fourth byte
        // of the first record.
        section.record(40).b(8).b(0).b(0).b(definition).s(1).s(1).str("");
        section.record(41).b(1).s(0).s(0).s(0);
        section.record(43);
        section.record(45).b(0).str(text);
    }

    private static String render(Page page) throws Exception
    {
        ReportPageRenderer renderer = new ReportPageRenderer();
        renderer.setNeedRenderPageSection(false);
        StringWriter out = new StringWriter();
        renderer.render(page, out);
        return out.toString();
    }

    @Test
    void rendersPageReadFromStreamAsPositionedHtml() throws Exception
    {
        Page page = page(1, false);
        assertNotNull(page);

        String html = render(page);

        assertTrue(html.contains("<body onload=\"CrystalDoOnLoad()\">"), html);
        // Spaces in text become &nbsp; and & becomes &amp;.
        assertTrue(html.contains("Sales&nbsp;Report"), html);
        assertTrue(html.contains("A&nbsp;&amp;&nbsp;B"), html);
        assertTrue(html.contains("top:33px;left:7px;"), html);
        assertTrue(html.contains("border-top-style:solid"), html);
        assertTrue(html.contains("border-top-color:#0000FF"), html);
        assertTrue(html.contains("border-color:#FF0000"), html);
        assertTrue(html.trim().endsWith("</body>"), html);
    }

    @Test
    void pageFooterShowsOnlyOnTheLastPage() throws Exception
    {
        // Page 1 is not the last page, so the footer is left out. Page 2 of 2 is last and shows
        // it.
        assertFalse(render(page(1, false)).contains("Footer"));
        assertTrue(render(page(2, true)).contains("Footer"));
    }

    @Test
    void pageHeaderIsLeftOutAfterTheFirstPage() throws Exception
    {
        String html = render(page(2, true));
        // On page 2 the header's text is missing while the detail's text remains.
        assertFalse(html.contains("Sales&nbsp;Report"), html);
        assertTrue(html.contains("A&nbsp;&amp;&nbsp;B"), html);
    }

    @Test
    void pageBoundsSkipHeadersAfterTheFirstPageAndFooters() throws Exception
    {
        int[] start = new int[1];
        int[] end = new int[1];
        // Page 2 is not the first page and here not the last. Both the header (0 to 500) and the
        // footer (1500 to 2000) are skipped, so the bounds cover only the detail, 500 to 1500.
        new PageRenderer().computePageBounds(page(2, false), start, end);
        assertEquals(500, start[0]);
        assertEquals(1500, end[0]);
    }

    @Test
    void verticalLineInThePageHeaderAfterTheFirstPageIsLeftOut()
    {
        Line line = new Line();
        line.setY(100);
        line.setHeight(300);
        boolean[] outside = new boolean[1];
        // The line runs from y 100 to 400, entirely above the start bound 500, so it is flagged as
        // outside.
        new PageRenderer().clipLine(line, 500, 1500, new int[1], new int[1], outside);
        assertTrue(outside[0]);
    }

    @Test
    void anObjectsToolTipIsTheTitleOfItsContainer() throws Exception
    {
        Box box = new Box();
        box.setWidth(300);
        box.setHeight(150);
        box.setToolTip("Totals & more");
        StringWriter out = new StringWriter();
        // The box's tool tip comes out as an encoded title attribute on its container.
        new BoxRenderer().render(box, new ReportPageRenderer(), new CrystalHtmlTextWriter(out, HtmlOutputSchema.html40));
        assertTrue(out.toString().contains(" title=\"Totals &amp; more\""), out.toString());
    }
}
