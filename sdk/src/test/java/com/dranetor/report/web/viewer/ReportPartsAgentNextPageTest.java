/*
 * Checks that ReportPartsAgent, given a source that answers only getReportParts, asks for page 1
 * and then page 2 across two loadPage calls and ends holding page 2. The proxy source logs each
 * page number it is asked for and answers with a fixed byte record in which only the page number
 * byte changes.
 */
package com.dranetor.report.web.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A report that names no parts (its source's initial part is null) pages through its pages in the parts viewer. */
class ReportPartsAgentNextPageTest
{
    /** Page n: its page info record and one detail section, in the report server's page stream. */
    private static byte[] page(int n)
    {
        // Only the sixth byte depends on n, so values above 255 would wrap.
        return new byte[] {(byte) 0x80, 30, 0, 9, 0, (byte) n, 0, 2, 1, 0x2f, (byte) 0xd0, 0x3d, (byte) 0xe0,
            (byte) 0x80, 32, 0, 16, 4, 0, 0, 0, 0, 0x2e, (byte) 0xe0, 0x03, (byte) 0xe8, 0, (byte) 0xff, (byte) 0xff, 0, 0, 0, 0};
    }

    @Test
    void nextPageAsksForPageTwo() throws Exception
    {
        List<Integer> asked = new ArrayList<>();
        IReportSource source = (IReportSource) Proxy.newProxyInstance(IReportSource.class.getClassLoader(), new Class<?>[] {IReportSource.class},
            (proxy, m, args) -> {
                // Every other call, getInitialReportPart included, returns false or null, so both
                // loadPage calls receive a null part.
                if (!m.getName().equals("getReportParts"))
                    return m.getReturnType() == boolean.class ? (Object) false : null;
                // Page numbers below 1 are served and logged as page 1, so a request for page 0 or
                // -1 still gets a page.
                int n = Math.max(((ReportPartRequestContext) args[0]).getPageNumber(), 1);
                asked.add(n);
                return new ByteArrayInputStream(page(n));
            });
        ReportPartsAgent agent = new ReportPartsAgent();
        agent.setReportSource(source);

        // This first load must ask for page 1.
        agent.loadPage(source.getInitialReportPart(), -1, true, null, true, ImageFormat.enhancedMetafile);
        // The second load, made from page 1, must ask the source for page 2, after which the
        // agent's current page reports number 2.
        agent.loadPage(source.getInitialReportPart(), 0, true, null, true, ImageFormat.enhancedMetafile);
        assertEquals(List.of(1, 2), asked);
        assertEquals(2, agent.getPage().getPageNumber());
    }
}
