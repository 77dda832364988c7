/*
 * Tests ParsedURI and FrsURL on repository URLs. The host and the file path are split out and
 * rebuild to the same text, and an empty path reads as /. Text that lacks a scheme or a host
 * raises InvalidURIException, a subtype of URIFormatException.
 */
package com.dranetor.celib.uri;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.exception.URIFormatException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ParsedURITest
{
    @Test
    void takesARepositoryURLApartAndBuildsItAgain() throws Exception
    {
        FrsURL url = new FrsURL("frs://Input/a_135/214/018/1234567/report.rpt");
        assertEquals("Input", url.getHost());
        assertEquals("/a_135/214/018/1234567/report.rpt", url.getFilePath());
        assertEquals("frs://Input/a_135/214/018/1234567/report.rpt", url.toString());

        // Built from the host and a relative path: the slash between them is added and the
        // trailing slash is kept.
        FrsURL copy = new FrsURL(url.getHost(), "a_001/002/003/7/");
        assertEquals("frs://Input/a_001/002/003/7/", copy.toString());
        assertEquals("/a_001/002/003/7/", new ParsedURI(copy.toString()).getPath());
        // A URL with no path after the host reads as the root path /.
        assertEquals("/", new ParsedURI("frs://Output").getPath());
    }

    @Test
    void textWithoutSchemeOrHostIsRefused()
    {
        assertThrows(InvalidURIException.class, () -> new ParsedURI("/a_001/x.rpt"));
        // Three slashes leave the host empty, which counts as missing.
        assertThrows(InvalidURIException.class, () -> new ParsedURI("frs:///x.rpt"));
        assertThrows(InvalidURIException.class, () -> new ParsedURI(null));
        // callers that catch the format error catch this one too
        assertTrue(URIFormatException.class.isAssignableFrom(InvalidURIException.class));
    }
}
