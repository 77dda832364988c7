/*
 * Checks that URIParser returns the path of a repository URL, gives / when there is none, and
 * throws MalformedURIException for text with no scheme or for null.
 */
package com.dranetor.celib.uri;

import com.dranetor.celib.exception.MalformedURIException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class URIParserTest
{
    @Test
    void thePathOfAFileRepositoryUrl() throws MalformedURIException
    {
        // The host Input is not part of the path.
        assertEquals("/a_001/002/003/id.rpt", new URIParser("frs://Input/a_001/002/003/id.rpt").getPath());
        assertEquals("/", new URIParser("frs://Input").getPath());
    }

    @Test
    void textThatIsNoUrlIsMalformed()
    {
        assertThrows(MalformedURIException.class, () -> new URIParser("Input/a.rpt"));
        assertThrows(MalformedURIException.class, () -> new URIParser(null));
    }
}
