/*
 * Checks the string helpers the web viewer uses to read post-back arguments, build query URIs, and
 * escape text for MessageFormat, XML and double-quoted strings. Each test feeds fixed inputs and
 * compares the exact results.
 */
package com.dranetor.report.web.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.MessageFormat;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class StaticStringsTest
{
    /** A viewer command as CrystalCommandBuilder writes it, read back as the viewer does. */
    @Test
    void parsesCommandArgumentsDecodingValues()
    {
        // Values are URL-decoded as UTF-8, so %C3%B6 becomes one ö and %26 an '&'. Only the first
        // '=' splits a pair, which leaves expr as "a=b". The "=x" pair has no name and adds no
        // entry, which is why five keys remain.
        Hashtable args = StaticStrings.parseArgument("grp=Region%2FWest&coord=10-20&flag&=x&expr=a=b&drillname=F%C3%B6lk%20och%26");

        assertEquals("Region/West", args.get("grp"));
        assertEquals("Fölk och&", args.get("drillname"));
        // With false the value keeps its escapes undecoded.
        assertEquals("Region%2FWest", StaticStrings.parseArgument("grp=Region%2FWest", false).get("grp"));
        assertEquals("10-20", args.get("coord"));
        // A name with no '=' maps to an empty string, not to a missing entry.
        assertEquals("", args.get("flag"));
        assertEquals("a=b", args.get("expr"));
        assertEquals(5, args.size());
        assertEquals(0, StaticStrings.parseArgument(null).size());
    }

    @Test
    void uriGetsTheRightQuerySeparator()
    {
        assertEquals("viewer.jsp?", StaticStrings.getURIForQueryString("viewer.jsp"));
        assertEquals("viewer.jsp?a=1&", StaticStrings.getURIForQueryString("viewer.jsp?a=1"));
        assertEquals("viewer.jsp?", StaticStrings.getURIForQueryString("viewer.jsp?"));
        // A null URI still gets the separator, so a query can always be appended.
        assertEquals("?", StaticStrings.getURIForQueryString(null));
    }

    @Test
    void messageFormatEscapingKeepsQuotesAndPlaceholders()
    {
        // MessageFormat reads single quotes as quoting. The escaped command must therefore come
        // back with its quotes intact, while {1} is still filled from the second argument, "2".
        String command = StaticStrings.escapeForInMessageFormat("go('x*{1}')");
        assertEquals("go('x*2')", MessageFormat.format(command, "0", "2"));
    }

    @Test
    void namesAndMarkupAreCleaned()
    {
        assertEquals("Sales_2024Q1", StaticStrings.removeSpecialCharacters("Sales_2024 Q1-!"));
        assertEquals("a&lt;b&gt; &amp; &quot;c&quot; &apos;d&apos;", StaticStrings.encodeXMLEntityString("a<b> & \"c\" 'd'"));
        assertEquals("say \\\"hi\\\"\\n", StaticStrings.escapeForInDoubleQuote("say \"hi\"\n"));
    }
}
