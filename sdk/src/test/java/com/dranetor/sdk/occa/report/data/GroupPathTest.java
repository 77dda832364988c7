/*
 * Checks that a group path parsed from its string form splits its elements on slashes after the
 * prefix, keeps a bracketed value inside its element, and writes back the same string.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GroupPathTest
{
    @Test
    void aBracketedValueAfterAPlainNameKeepsBothElements()
    {
        GroupPath path = new GroupPath();
        path.fromString("byval:/Country/City[Boston]");
        assertEquals(2, path.size());
        assertEquals("Country", path.get(0));
        assertEquals("City[Boston]", path.get(1));
        assertEquals("byval:/Country/City[Boston]", path.toString());
    }
}
