/*
 * Builds report-page byte streams by hand, serves them through a proxy report source, and checks
 * what ReportPartsAgent makes of them. The checks cover which parts each section shows, how the
 * request is filled in, and which bookmarks the agent saves. Stream frames each record's value
 * behind its type and length, page lays out two sections of text records, and source answers every
 * getReportParts call with such a page and logs the request. The paging test shares one request
 * list across two agents, so its indices count requests from both.
 */
package com.dranetor.report.web.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportPartsAgentTest
{
    /** Page stream records (type word, 16-bit length, value), as the report server sends them. */
    private static class Stream
    {
        /**
         * Finished records only; the record being written lives apart in value until its length is
         * known.
         */
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private ByteArrayOutputStream value;
        private DataOutputStream out;

        /**
         * The type becomes two bytes with the high bit set, so type 32 gives 0x80 then 0x20. The
         * previous record is flushed first because its length can only be written once it is
         * complete.
         */
        Stream record(int type)
        {
            flush();
            value = new ByteArrayOutputStream();
            out = new DataOutputStream(value);
            bytes.write(0x80 | (type >> 8));
            bytes.write(type & 255);
            return this;
        }

        /**
         * These writers go through out, so record must be called first. DataOutputStream writes
         * big-endian, so s(-1) gives the bytes 0xFF 0xFF.
         */
        Stream b(int v) throws IOException { out.writeByte(v); return this; }
        Stream s(int v) throws IOException { out.writeShort(v); return this; }
        Stream i(int v) throws IOException { out.writeInt(v); return this; }
        /**
         * A string is its UTF-8 bytes followed by a zero byte, so an empty string is the single
         * byte 0.
         */
        Stream str(String v) throws IOException { out.write(v.getBytes("UTF-8")); out.writeByte(0); return this; }
        /**
         * Four bytes: a leading zero, then red, green and blue.
         */
        Stream color(int r, int g, int bl) throws IOException { return b(0).b(r).b(g).b(bl); }

        /**
         * Appends the pending value behind its 16-bit big-endian length. A record with no value,
         * such as type 43 in text, still gets a length of 0 because record always creates a value
         * stream.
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
         * Without this flush the last record, here the final text, would never reach the output.
         */
        byte[] toBytes()
        {
            flush();
            return bytes.toByteArray();
        }
    }

    /** Two detail sections: "Title" and "Body" in the first, "Body" in the second. */
    private static byte[] page(int pageNumber) throws IOException
    {
        Stream st = new Stream();
        st.record(2).i(0).str("Arial").str("").b(0).b(0).i(0).s(200).s(200).i(0).i(700).color(0, 0, 0);
        st.record(3).s(-1).b(1).b(2).b(0);
        st.record(4).color(0, 0, 0).color(255, 255, 255).b(0).b(0).b(0).b(0).s(15);
        // These two records carry the names "Title" and "Body". The test expectations treat a
        // text's definition byte 0 as "Title" and 1 as "Body".
        st.record(10).s(0).s(0).s(3000).s(300).s(0).s(0).s(0).s(0).str("").str("Title");
        st.record(10).s(100).s(0).s(3000).s(300).s(0).s(0).s(0).s(0).str("").str("Body");
        // The page number the source asks for is written into this record.
        st.record(30).s(pageNumber).s(3).b(1).s(12240).s(15840);
        // Each type 32 record opens a section, and the text records after it belong to it until
        // the next one. That is why the "first" text is written to the same stream without a new
        // type 32 record.
        text(st.record(32).b(4).s(0).s(0).s(12000).s(1000).b(0).s(-1).i(0), 0, "Sales");
        text(st, 1, "first");
        text(st.record(32).b(4).s(0).s(1000).s(12000).s(1000).b(0).s(-1).i(0), 1, "second");
        return st.toBytes();
    }

    /**
     * Writes one text object as four records: definition selects the named record it belongs to,
     * and text is its content.
     */
    private static void text(Stream section, int definition, String text) throws IOException
    {
        section.record(40).b(8).b(0).b(0).b(definition).s(1).s(1).str("");
        section.record(41).b(1).s(0).s(0).s(0);
        section.record(43);
        section.record(45).b(0).str(text);
    }

    /** A report source that serves page n for a request of page n and records the requests. */
    private static IReportSource source(List<ReportPartRequestContext> requests)
    {
        // A dynamic proxy implements the whole interface, so only getReportParts needs real
        // behavior.
        return (IReportSource) Proxy.newProxyInstance(IReportSource.class.getClassLoader(), new Class<?>[] {IReportSource.class},
            (proxy, m, args) -> {
                if (m.getName().equals("getReportParts"))
                {
                    ReportPartRequestContext rc = (ReportPartRequestContext) args[0];
                    requests.add(rc);
                    // A request for page 0 or below is served as page 1, so the page record never
                    // holds a number under 1.
                    return new ByteArrayInputStream(page(Math.max(rc.getPageNumber(), 1)));
                }
                // Every other method answers false when it returns boolean and null otherwise.
                return m.getReturnType() == boolean.class ? (Object) false : null;
            });
    }

    /**
     * All the requested parts share one data context, which the paging test sees as the bookmark
     * prefix.
     */
    private static ReportPartIDs parts(String dataContext, String... names)
    {
        ReportPartIDs ids = new ReportPartIDs();
        for (String name : names)
        {
            ReportPartID id = new ReportPartID();
            id.setName(name);
            id.setDataContext(dataContext);
            ids.add(id);
        }
        return ids;
    }

    private static List<String> names(Section section)
    {
        List<String> names = new ArrayList<>();
        // A Text with empty content is marked "(blank)". The agent puts such a placeholder where a
        // requested part has no object in a section, as "Missing" shows.
        for (Object o : section.getReportObjects())
            names.add(((ReportObject) o).getName() + (o instanceof Text && ((Text) o).toString().isEmpty() ? "(blank)" : ""));
        return names;
    }

    /** A parts viewer asks for the parts it shows and gets a page holding only them, section by section. */
    @Test
    void loadsTheRequestedPartsSectionBySection() throws Exception
    {
        List<ReportPartRequestContext> requests = new ArrayList<>();
        ReportPartsAgent agent = new ReportPartsAgent();
        agent.setReportSource(source(requests));
        agent.setPageSize(10);

        // The lowercase name "body" still matches the "Body" objects, while "Missing" matches
        // nothing. So each of the two sections holds Body followed by a blank placeholder, and
        // "Title" is dropped because it was not requested.
        agent.loadPage(parts("", "body", "Missing"), -1, true, "Sales by region", true, ImageFormat.enhancedMetafile);

        assertEquals(1, requests.size());
        assertEquals(10, requests.get(0).getPageSize());
        assertTrue(requests.get(0).getIsSearchForward());
        Page page = agent.getPage();
        assertEquals(2, page.getSections().size());
        assertEquals(List.of("Body", "Missing(blank)"), names((Section) page.getSections().get(0)));
        assertEquals(List.of("Body", "Missing(blank)"), names((Section) page.getSections().get(1)));
        assertEquals("Sales by region", page.getPageInfo().getReportTitle());
        assertTrue(agent.isFirstPage());
        assertFalse(agent.isLastPage());
    }

    @Test
    void byPartLayoutGathersEachPartFromEverySectionUnderItsName() throws Exception
    {
        ReportPartsAgent agent = new ReportPartsAgent();
        agent.setReportSource(source(new ArrayList<>()));
        agent.setGroupByPart(true);
        agent.setShowPartNames(true);

        // Each output section gathers one part across both source sections, giving three objects
        // with part names shown. The second source section has no Title, so it contributes a blank
        // placeholder.
        agent.loadPage(parts("", "Title", "Body"), -1, true, null, true, ImageFormat.enhancedMetafile);

        Page page = agent.getPage();
        assertEquals(2, page.getSections().size());
        assertEquals(List.of("Title", "Title", "Title(blank)"), names((Section) page.getSections().get(0)));
        assertEquals(List.of("Body", "Body", "Body"), names((Section) page.getSections().get(1)));
    }

    /** Paging: the bookmarks of a page are its first and last record, and "next" asks from the last one. */
    @Test
    void pagingBookmarksFollowTheDataContextAndTheViewState() throws Exception
    {
        List<ReportPartRequestContext> requests = new ArrayList<>();
        ReportPartsAgent agent = new ReportPartsAgent();
        agent.setReportSource(source(requests));
        agent.setPageSize(10);
        agent.loadPage(parts("/Sales", "Body"), -1, true, null, true, ImageFormat.enhancedMetafile);
        // With page size 10 the first page covers records 0 to 9, so the bookmarks are the data
        // context plus "/0" and "/9". No PgNum is saved for the first page.
        Hashtable state = (Hashtable) agent.saveViewState();
        assertEquals("/Sales/0", state.get("UpBookmark"));
        assertEquals("/Sales/9", state.get("DownBookmark"));
        assertFalse(state.containsKey("PgNum"));

        // Argument 0 moves forward: the request starts at the down bookmark "/Sales/9" and asks
        // for page 2. That page's bookmarks are (2-1)*10 = 10 and 2*10-1 = 19.
        agent.loadPage(parts("/Sales", "Body"), 0, true, null, true, ImageFormat.enhancedMetafile);
        assertEquals("/Sales/9", requests.get(1).getBookmark());
        assertEquals(2, requests.get(1).getPageNumber());
        state = (Hashtable) agent.saveViewState();
        assertEquals(Integer.valueOf(2), state.get("PgNum"));
        assertEquals("/Sales/10", state.get("UpBookmark"));
        assertEquals("/Sales/19", state.get("DownBookmark"));

        // A fresh agent knows its position only from the saved state. It shares the request list,
        // so its first request is index 2.
        ReportPartsAgent next = new ReportPartsAgent();
        next.setReportSource(source(requests));
        next.loadViewState(state);
        assertFalse(next.isFirstPage());
        next.setPageSize(10);
        // Argument 1 searches backward from the up bookmark "/Sales/10" and lands on the first
        // page. The data context "R*" makes the new bookmarks "R0" and "R9", with no slash.
        next.loadPage(parts("R*", "Body"), 1, true, null, true, ImageFormat.enhancedMetafile);
        assertEquals("/Sales/10", requests.get(2).getBookmark());
        assertFalse(requests.get(2).getIsSearchForward());
        assertTrue(next.isFirstPage());
        state = (Hashtable) next.saveViewState();
        assertEquals("R0", state.get("UpBookmark"));
        assertEquals("R9", state.get("DownBookmark"));
    }
}
