/*
 * Builds binary page streams record by record and checks what the page factory makes of them. The
 * Stream helper buffers each record's value until the next record starts, then writes its length
 * and bytes. tables() writes the shared definitions, and page() adds one page whose text, box and
 * line instances refer to them. The tests check the parsed page, section and object geometry, then
 * show that a stream with no page record, with an object outside any section, or cut short yields
 * null. A last test checks that a text split over pages keeps only its own line range.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class EPFPageFactoryTest
{
    /** Writes TSLV records: a type word with a 16-bit length, then the value bytes. */
    static class Stream
    {
        /**
         * bytes holds every completed record; value holds the body of the record still being
         * written, and out writes into it.
         */
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private ByteArrayOutputStream value;
        private DataOutputStream out;

        /**
         * A record's length is known only once its body is complete, so the previous record is
         * flushed before the next type word is written.
         */
        Stream record(int type)
        {
            flush();
            value = new ByteArrayOutputStream();
            out = new DataOutputStream(value);
            // The type word's high byte has 0x80 set; type 0x0123, for example, is written as 0x81
            // then 0x23.
            bytes.write(0x80 | (type >> 8));
            bytes.write(type & 255);
            return this;
        }

        /**
         * DataOutputStream writes big-endian, so b, s and i append 1, 2 and 4 bytes; s and i write
         * only the low 16 or 32 bits, so s(-1) becomes 0xFFFF.
         */
        Stream b(int v) throws IOException { out.writeByte(v); return this; }
        Stream s(int v) throws IOException { out.writeShort(v); return this; }
        Stream i(int v) throws IOException { out.writeInt(v); return this; }
        /**
         * Strings are UTF-8 bytes followed by a single zero byte as terminator.
         */
        Stream str(String v) throws IOException { out.write(v.getBytes("UTF-8")); out.writeByte(0); return this; }
        /**
         * A colour takes four bytes: a leading zero, then red, green and blue in that order.
         */
        Stream color(int r, int g, int bl) throws IOException { return b(0).b(r).b(g).b(bl); }

        private void flush()
        {
            if (value != null)
            {
                byte[] v = value.toByteArray();
                // The length goes out as two bytes, high first, so a record body must stay under
                // 65536 bytes to fit.
                bytes.write(v.length >> 8);
                bytes.write(v.length & 255);
                bytes.write(v, 0, v.length);
                // Clearing value stops a later flush from writing this record a second time.
                value = null;
            }
        }

        DataInputStream input()
        {
            // Flushing first puts the last open record into the stream; each call reads everything
            // written so far from the start.
            flush();
            return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        }
    }

    /** Style sheet, font, format and adornment tables and the text, box and line definitions. */
    static Stream tables() throws IOException
    {
        Stream st = new Stream();
        st.record(EPFPageFactory.NAMED_STRING_RECORD).str("Normal");
        st.record(EPFPageFactory.FONT_COLOR_RECORD).i(0).str("Arial").str("").b(0).b(0).i(0).s(200).s(200).i(2).i(700).color(0x10, 0x20, 0x30);
        st.record(EPFPageFactory.OBJECT_FORMAT_RECORD).s(0).b(1).b(2).b(0);
        st.record(EPFPageFactory.ADORNMENT_RECORD).color(0, 0, 0).color(255, 255, 255).b(1).b(1).b(1).b(1).s(20);
        // The test later expects x 100 and width 3000 and the name "Text1" from this text
        // definition.
        st.record(EPFPageFactory.TEXT_OBJECT_RECORD).s(100).s(50).s(3000).s(300).s(0).s(0).s(0).s(0).str("").str("Text1");
        // This box definition supplies the red line colour and the line width of 15 that the box
        // instance later reports.
        st.record(EPFPageFactory.BOX_OBJECT_RECORD).s(0).s(0).s(4000).s(2000).s(0).s(0).s(0).s(0).b(0).color(255, 0, 0).b(15).b(1).str("").str("Box1");
        // The line definition supplies the name "Line1" that the line instance takes.
        st.record(EPFPageFactory.LINE_OBJECT_RECORD).s(0).s(0).s(5000).s(0).s(0).s(0).s(0).s(0).b(1).str("Line1");
        return st;
    }

    /** One page with a detail section holding one text object, a box and a horizontal line. */
    static Stream page() throws IOException
    {
        Stream st = tables();
        // The test reads this record back as page 2 of 3, with the last page known, a width of
        // 12240 and the title "Sales".
        st.record(EPFPageFactory.PAGE_RECORD).s(2).s(3).b(1).s(12240).s(15840).str("Sales");
        // The kind byte 4 comes back as a detail section at y 720, and the closing string as its
        // group path "0-1".
        st.record(EPFPageFactory.SECTION_RECORD).b(4).s(0).s(720).s(12000).s(1000).b(0).s(-1).i(0).str("0-1");
        // This instance gives no saved size, so the text keeps its definition's geometry; "tip"
        // becomes its tool tip.
        st.record(EPFPageFactory.TEXT_INSTANCE_RECORD).b(8).b(0).b(0).b(0).s(1).s(100).str("0-1").str("tip").str("");
        st.record(EPFPageFactory.PARAGRAPH_RECORD).b(1).s(0).s(0).s(0);
        st.record(EPFPageFactory.TEXT_LINE_RECORD);
        st.record(EPFPageFactory.TEXT_ELEMENT_RECORD).b(0).str("Hello <World>");
        // The saved geometry of 200, 700, 4000, 1200 replaces the box definition's, giving y 700
        // and height 1200.
        st.record(EPFPageFactory.BOX_INSTANCE_RECORD).b(12).b(0).b(0).b(1).s(200).s(700).s(4000).s(1200);
        // The line runs from x 100 to x 6100 at y 1800, so it comes back as width 6000 and height
        // 0.
        st.record(EPFPageFactory.LINE_INSTANCE_RECORD).s(100).s(1800).s(6100).s(1800).b(2).b(0).b(0);
        return st;
    }

    @Test
    void readsPageSectionsTextBoxesAndLines() throws IOException
    {
        // getPage reads the whole stream and gives back one page.
        Page page = new EPFPageFactory().getPage(page().input());

        assertNotNull(page);
        assertEquals(2, page.getPageNumber());
        assertEquals(3, page.getLastPageNumber());
        assertTrue(page.isLastPageKnown());
        assertEquals(12240, page.getWidth());
        assertEquals("Sales", page.getPageInfo().getReportTitle());

        // Report objects belong to their section, while boxes and lines are read from the page's
        // own lists below.
        Section section = page.getSections().getSection(0);
        assertEquals(AreaSectionKind.detail, section.getSectionType());
        assertEquals(720, section.getY());
        assertEquals("0-1", section.getGroupInfo().getGroupPath());

        // Without a saved size the text object takes the geometry of its definition.
        Text text = (Text) section.getReportObjects().getReportObject(0);
        assertEquals(100, text.getX());
        assertEquals(3000, text.getWidth());
        assertEquals("Text1", text.getName());
        assertEquals("tip", text.getToolTip());
        assertEquals("Normal", text.getStyleSheet());
        assertEquals("Hello <World>", text.toString());
        // The element is reached through paragraph, text line and paragraph element, each at index
        // 0.
        TextElement element = (TextElement) text.getParagraphs().getParagraph(0).getTextLines().getTextLine(0).getParagraphElements().getParagraphElement(0);
        assertEquals("Arial", element.getFontColor().getFaceName());
        assertTrue(element.getFontColor().isItalic());
        assertEquals("#102030", element.getFontColor().getColor().toHtml());

        // A saved size replaces the definition's geometry; the box's pen comes from its definition.
        Box box = page.getBoxes().getBox(0);
        assertEquals(700, box.getY());
        assertEquals(1200, box.getHeight());
        assertEquals(15, box.getLineWidth());
        assertEquals("#FF0000", box.getLineColor().toHtml());
        assertEquals("#FFFFFF", box.getAdornment().getBackColor().toHtml());

        // A horizontal line takes the top edge style of its adornment.
        Line line = page.getLines().getLine(0);
        assertEquals(6000, line.getWidth());
        assertEquals(0, line.getHeight());
        assertEquals(LineStyle.singleLine, line.getLineStyle());
        assertEquals("Line1", line.getName());
    }

    @Test
    void streamWithoutPageRecordGivesNoPage() throws IOException
    {
        // Definitions alone, with no page record, give null rather than an empty page.
        assertNull(new EPFPageFactory().getPage(tables().input()));
    }

    @Test
    void objectInstanceOutsideSectionGivesNoPage() throws IOException
    {
        Stream st = tables();
        // This shorter page record has no title string and still parses; the text instance that
        // follows comes before any section record.
        st.record(EPFPageFactory.PAGE_RECORD).s(1).s(1).b(3).s(100).s(100);
        st.record(EPFPageFactory.TEXT_INSTANCE_RECORD).b(8).b(0).b(0).b(0).s(1).s(1).str("");
        // With no section to hold the text, the whole page is dropped.
        assertNull(new EPFPageFactory().getPage(st.input()));
    }

    @Test
    void truncatedRecordGivesNoPage() throws IOException
    {
        Stream st = tables();
        // The page record stops after its first short, so reading it runs out of data; getPage
        // gives null instead of throwing.
        st.record(EPFPageFactory.PAGE_RECORD).s(1);
        assertNull(new EPFPageFactory().getPage(st.input()));
    }

    @Test
    void textLinesOutsideThePageRangeAreLeftOutOfItsText() throws IOException
    {
        Stream st = tables();
        st.record(EPFPageFactory.PAGE_RECORD).s(1).s(1).b(3).s(100).s(100);
        st.record(EPFPageFactory.SECTION_RECORD).b(4).s(0).s(0).s(100).s(100).b(0).s(-1).i(0);
        // The instance's two shorts set both line bounds to 2, so of the three lines below only
        // the second, "two", is kept.
        st.record(EPFPageFactory.TEXT_INSTANCE_RECORD).b(8).b(0).b(0).b(0).s(2).s(2).str("");
        st.record(EPFPageFactory.PARAGRAPH_RECORD).b(1).s(0).s(0).s(0);
        for (String s : new String[] {"one", "two", "three"})
        {
            st.record(EPFPageFactory.TEXT_LINE_RECORD);
            st.record(EPFPageFactory.TEXT_ELEMENT_RECORD).b(0).str(s);
        }
        Page page = new EPFPageFactory().getPage(st.input());
        assertEquals("two", page.getSections().getSection(0).getReportObjects().getReportObject(0).toString());
    }
}
