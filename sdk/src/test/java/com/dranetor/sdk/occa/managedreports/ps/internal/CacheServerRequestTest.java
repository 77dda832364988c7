/*
 * Checks how CacheServerRequest writes itself as a URL for the page server. messageOf finds the
 * message after a fixed marker, URL-decodes it and loads it into a PropertyBag2 through
 * URLUnpacker, so each test can read settings back by property ID. The tests cover the URL prefix
 * and the twice-encoded cookie, page settings, the default option word, single-bit flag setters,
 * report part ranges, and feedback text set through a print fallback holder.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CacheServerRequestTest
{
    /**
     * The marker as it appears in the URL; everything after it is the encoded message.
     */
    private static final String MSG_MARK = "&CacheSvrReqMsg=CCacheServerReqMsg%3F";

    /** the request's message part, decoded back into a bag the way the page server reads it */
    private static PropertyBag2 messageOf(CacheServerRequest request)
    {
        String url = request.toUrlString();
        int at = url.indexOf(MSG_MARK);
        // Fails with the whole URL shown when the marker is missing or sits at the very start.
        assertTrue(at > 0, url);
        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(UrlDecoder.decode(url.substring(at + MSG_MARK.length())));
        PropertyBag2 bag = new PropertyBag2();
        bag.load(unpacker);
        return bag;
    }

    @Test
    void pageRequestCarriesItsSettingsAndCookie()
    {
        CacheServerRequest request = new CacheServerRequest();
        request.setCookie("a b");
        request.setRequestKey(1);
        request.setPageNumber(3);
        request.setGroupPath("0-1");
        request.setLocaleID("en-US");

        String url = request.toUrlString();
        // the cookie sits one level deeper than the message, so it is encoded twice
        assertTrue(url.startsWith(CacheServerRequest.REQUEST_PREFIX + UrlEncoder.encode(UrlEncoder.encode("a b"))), url);

        PropertyBag2 bag = messageOf(request);
        // Values come back from the bag as strings, hence the parseInt calls.
        assertEquals(1, Integer.parseInt(bag.getString(ReportPropertyIds.requestKey)));
        assertEquals(3, Integer.parseInt(bag.getString(ReportPropertyIds.pageNumber)));
        assertEquals("0-1", bag.getString(ReportPropertyIds.groupPath));
        assertEquals("en-US", bag.getString(ReportPropertyIds.localeId));
        // flag word starts as 2048 + 256 + 128 + 32 + 2
        assertEquals(2466, Integer.parseInt(bag.getString(ReportPropertyIds.option)));
    }

    @Test
    void flagSettersSetAndClearOnlyTheirBit()
    {
        CacheServerRequest request = new CacheServerRequest();
        request.setFlag1(true);
        request.setFlag2(false);
        request.setFlag1024(true);
        // Example: 2466 + 1 - 2 + 1024 = 3489, i.e. flags 1 and 1024 added and the default flag 2
        // removed.
        assertEquals(2466 + 1 - 2 + 1024, Integer.parseInt(messageOf(request).getString(ReportPropertyIds.option)));
        request.setFlag1(false);
        // Clearing flag 1 removes only that bit and gives 3488; the other two changes stay.
        assertEquals(2466 - 2 + 1024, Integer.parseInt(messageOf(request).getString(ReportPropertyIds.option)));
    }

    @Test
    void reportPartRangeWritesNameContextPageAndSize()
    {
        CacheServerRequest request = new CacheServerRequest();
        // Arguments in order: object name, data context, page number 2 and page size 5.
        request.setRange("Chart1", "/Group1", 2, 5);
        PropertyBag2 bag = messageOf(request);
        assertEquals("Chart1", bag.getString(ReportPropertyIds.reportPartObjectName));
        assertEquals("/Group1", bag.getString(ReportPropertyIds.reportPartDataContext));
        assertEquals(2, Integer.parseInt(bag.getString(ReportPropertyIds.reportPartPageNumber)));
        assertEquals(5, Integer.parseInt(bag.getString(ReportPropertyIds.reportPartPageSize)));
    }

    @Test
    void blockSettersPutTheTextInTheBodyAndItsLayoutInTheBag()
    {
        CacheServerRequest request = new CacheServerRequest();
        PrintFallbackHolder holder = new PrintFallbackHolder();
        holder.setPrintFallback("<feedback/>");
        request.setFeedback(holder);
        // getData returns the feedback text as UTF-8 bytes; the bag only has to carry a
        // bizRuleProcessPrompt entry.
        assertArrayEquals("<feedback/>".getBytes(java.nio.charset.StandardCharsets.UTF_8), request.getData());
        assertNotNull(messageOf(request).getString(ReportPropertyIds.bizRuleProcessPrompt));
    }
}
