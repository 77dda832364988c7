/*
 * Checks that ParseODATA.splitFilterString turns a query string into a map keyed filter_list,
 * filterFullString, orderBy and expand, splitting $filter only at the top-level " and " between
 * conditions.
 */
package com.dranetor.data.oData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParseODATATest
{
    @Test
    void theQuerySplitsIntoItsConditionsAndOptions() throws Exception
    {
        // The constructor gets null and two empty lists, which is all splitFilterString needs
        // here.
        ParseODATA parser = new ParseODATA(null, new ArrayList(), new ArrayList());

        // " and " inside a literal (with a doubled quote) or inside parentheses does not split,
        // nor does "and" inside a name; "1 eq 1" is dropped
        Map parts = parser.splitFilterString("$filter=Name eq 'O''Hara and (Sons' and 1 eq 1 and Brand ne 'x'"
            + " and (Price gt 5 and Price lt 9)&$orderby=Price desc");
        assertEquals(Arrays.asList("Name eq 'O''Hara and (Sons'", "Brand ne 'x'", "(Price gt 5 and Price lt 9)"),
            parts.get("filter_list"));
        // The kept conditions are rejoined with " and ", so the dropped "1 eq 1" is missing here
        // too.
        assertEquals("Name eq 'O''Hara and (Sons' and Brand ne 'x' and (Price gt 5 and Price lt 9)",
            parts.get("filterFullString"));
        assertEquals("Price desc", parts.get("orderBy"));

        parts = parser.splitFilterString("$orderby=Name&$expand=Category");
        assertEquals("Name", parts.get("orderBy"));
        // Without $filter the full filter string is the empty string, not null.
        assertEquals("", parts.get("filterFullString"));
        assertTrue(((Map) parts.get("expand")).isEmpty());
    }
}
