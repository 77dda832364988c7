/*
 * Checks the condition fragment that RecycleBinFilter builds from a map of filter types to values,
 * and the order clause that RecycleBinOrder supplies. The fragment starts with " AND", so it goes
 * straight after an existing WHERE condition. Name values become LIKE patterns joined by OR, id
 * values become an IN list, and blank input adds nothing.
 */
package com.torvevia.sdk.plugin.desktop.recyclebin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RecycleBinFilterTest
{
    /** The recycle bin query: its filter and order are appended to the select of the recycled objects. */
    @Test
    void filterAndOrderCompleteTheRecycleBinQuery() throws Exception
    {
        // An EnumMap of lists lets one type carry several values, and each value becomes its own
        // LIKE term inside one bracketed group.
        Map<RecycleBinFilterType, List<String>> filters = new EnumMap<RecycleBinFilterType, List<String>>(RecycleBinFilterType.class);
        filters.put(RecycleBinFilterType.FILTER_BY_NAME, Arrays.asList("Sales", "Q4"));

        // Because the fragment begins with a space and AND, plain concatenation after the WHERE
        // condition and before the order clause gives a well-formed query.
        String query = "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND = 'RecycleBin'"
            + new RecycleBinFilter(filters).getFilterString() + RecycleBinOrder.ORDER_BY_DATE_DELETED.m_orderClause;

        assertEquals("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND = 'RecycleBin'"
            + " AND ( SI_NAME LIKE '%Sales%' OR SI_NAME LIKE '%Q4%' )"
            + " ORDER BY SI_UPDATE_TS", query);

        // each type is a clause of its own, whatever the order the types come in
        filters.put(RecycleBinFilterType.FILTER_BY_RECYCLED_OWNERID, Arrays.asList("11", "23456"));
        String both = new RecycleBinFilter(filters).getFilterString();
        assertTrue(both.contains(" AND ( SI_RECYCLED_OWNERID IN (11,23456) )"), both);
        assertTrue(both.contains(" AND ( SI_NAME LIKE '%Sales%' OR SI_NAME LIKE '%Q4%' )"), both);
        // Matching the total length against the two expected clauses proves nothing else was
        // added, such as a second AND, while leaving their order open.
        assertEquals(" AND ( SI_RECYCLED_OWNERID IN (11,23456) )".length() + " AND ( SI_NAME LIKE '%Sales%' OR SI_NAME LIKE '%Q4%' )".length(), both.length());
    }

    @Test
    void namesAreEscapedAndIdsMustBeNumbers() throws Exception
    {
        // A HashMap of single strings is also accepted, one value per type.
        HashMap<RecycleBinFilterType, String> byUser = new HashMap<RecycleBinFilterType, String>();
        byUser.put(RecycleBinFilterType.FILTER_BY_RECYCLED_USERNAME, "O'Brien 50%");
        // The quote is doubled and the percent sign is put in brackets so it matches literally,
        // then the value is wrapped in % wildcards: O'Brien 50% becomes '%O''Brien 50[%]%'.
        assertEquals(" AND ( SI_RECYCLED_USERNAME LIKE '%O''Brien 50[%]%' )", new RecycleBinFilter(byUser).getFilterString());

        HashMap<RecycleBinFilterType, String> byId = new HashMap<RecycleBinFilterType, String>();
        byId.put(RecycleBinFilterType.FILTER_BY_RECYCLED_USERID, "12) OR (1=1");
        // Id values go into the IN list without quotes, so a value that is not a plain number is
        // refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> new RecycleBinFilter(byId).getFilterString());
    }

    @Test
    void blankValuesAddNoClause() throws Exception
    {
        assertTrue(RecycleBinFilter.NO_FILTER.isEmpty());
        assertEquals("", RecycleBinFilter.NO_FILTER.getFilterString());
        // A null map is treated as no filter.
        assertTrue(new RecycleBinFilter((Map<RecycleBinFilterType, List<String>>) null).isEmpty());

        HashMap<RecycleBinFilterType, String> blank = new HashMap<RecycleBinFilterType, String>();
        blank.put(RecycleBinFilterType.FILTER_BY_NAME, "");
        blank.put(RecycleBinFilterType.FILTER_BY_RECYCLED_OWNERID, null);
        RecycleBinFilter filter = new RecycleBinFilter(blank);
        // isEmpty counts the entries given, not the clauses they make: an empty string and a null
        // value are still entries but add no clause.
        assertFalse(filter.isEmpty());
        assertEquals("", filter.getFilterString());

        // An empty list of ids adds no clause either, so no empty IN () is written.
        Map<RecycleBinFilterType, List<String>> empty = Collections.singletonMap(RecycleBinFilterType.FILTER_BY_RECYCLED_USERID, Collections.<String>emptyList());
        assertEquals("", new RecycleBinFilter(empty).getFilterString());
    }
}
