/*
 * Checks that StringPatternHelper.format escapes the given symbols, and the '^' escape itself, so
 * that formatted values can be joined with those symbols, split apart at unescaped ones and
 * unformatted back to the original text.
 */
package com.dranetor.celib.misc;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class StringPatternHelperTest
{
    private static final char[] SYMBOLS = { '*', '=', '&' };

    @Test
    void formattedValuesSurviveSplittingAndUnformatting()
    {
        String v1 = StringPatternHelper.format("pa*ss=w^rd", '^', SYMBOLS);
        String v2 = StringPatternHelper.format("plain", '^', SYMBOLS);
        String joined = v1 + "*host=" + v2;
        // The '*' inside v1 is escaped, so splitting gives two hosts and not three.
        List hosts = StringPatternHelper.split(joined, "*", '^');
        assertEquals(2, hosts.size());
        assertEquals("pa*ss=w^rd", StringPatternHelper.unformat((String) hosts.get(0), '^'));
        List pair = StringPatternHelper.split((String) hosts.get(1), "=", '^');
        assertEquals(Arrays.asList("host", "plain"), pair);
    }

    @Test
    void splitKeepsEmptyPieces()
    {
        assertEquals(Arrays.asList(""), StringPatternHelper.split("", "*", '^'));
        // Two adjacent separators give an empty piece between them.
        assertEquals(Arrays.asList("a", "", "b"), StringPatternHelper.split("a**b", "*", '^'));
    }
}
