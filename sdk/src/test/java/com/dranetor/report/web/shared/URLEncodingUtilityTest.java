/*
 * Checks that URLEncodingUtility picks its encoding from the browser it is built for. One browser
 * gets UTF-8 percent escapes and another gets %uXXXX escapes; decoding must reverse either form
 * and copy broken escapes through unchanged.
 */
package com.dranetor.report.web.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class URLEncodingUtilityTest
{
    @Test
    void encodesUtf8AndDecodesBack() throws Exception
    {
        URLEncodingUtility util = new URLEncodingUtility(DeviceInfo.BrowserIE6Up);
        String value = "Café & Co/東京 €";

        // The true flag writes spaces as %20 and false writes them as '+'. Both forms decode back
        // to the original, multi-byte characters included.
        String component = util.urlEncode(value, true);
        assertEquals("Caf%C3%A9%20%26%20Co%2F%E6%9D%B1%E4%BA%AC%20%E2%82%AC", component);
        assertEquals("Caf%C3%A9+%26+Co%2F%E6%9D%B1%E4%BA%AC+%E2%82%AC", util.urlEncode(value, false));
        assertEquals(value, util.urlDecode(component));
        assertEquals(value, util.urlDecode(util.urlEncode(value, false)));
    }

    @Test
    void escapeStyleBrowsersGetPercentU() throws Exception
    {
        URLEncodingUtility util = new URLEncodingUtility(DeviceInfo.BrowserSafari1);
        String encoded = util.urlEncode("é東", true);

        // Each character becomes %u plus four hex digits of its UTF-16 code, é giving 00E9.
        // Decoding reads these whatever charset name is passed.
        assertEquals("%u00E9%u6771", encoded);
        assertEquals("é東", URLEncodingUtility.urlDecode(encoded, "ISO-8859-1"));
    }

    @Test
    void malformedEscapesAreKept() throws Exception
    {
        // A '%' not followed by two hex digits, or a %u with fewer than four, is copied as it
        // stands rather than raising an error.
        assertEquals("100% %zz %u12", URLEncodingUtility.urlDecode("100% %zz %u12", "UTF-8"));
    }
}
