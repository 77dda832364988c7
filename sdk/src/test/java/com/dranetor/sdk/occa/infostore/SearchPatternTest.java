package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.infostore.internal.InfoObjectsQuery;

import org.junit.jupiter.api.Test;

/**
 * A search pattern as the info store's find and getInstances turn it into the WHERE clause of a
 * query; the caller's pattern is copied before the parent is set.
 */
class SearchPatternTest
{
    @Test
    void patternBecomesWhereClause()
    {
        SearchPattern given = new SearchPattern();
        given.setName("Sales%");
        given.setObjectKind("CrystalReport");

        SearchPattern search = new SearchPattern(given);
        search.setParentID(0);

        assertEquals("( SI_NAME like 'Sales%' ) and ( SI_KIND = 'CrystalReport' ) and ( SI_PARENTID = 0)",
                InfoObjectsQuery.whereClause(search));
        // The caller's pattern is left as it was.
        assertEquals("( SI_NAME like 'Sales%' ) and ( SI_KIND = 'CrystalReport' )",
                InfoObjectsQuery.whereClause(given));
        assertEquals("", InfoObjectsQuery.whereClause(new SearchPattern(null)));
    }

    @Test
    void idAndCuidReplaceEachOther()
    {
        SearchPattern search = new SearchPattern();
        search.setID(42);
        search.setCUID("AbC");
        search.setParentID(7);
        search.setParentCUID("P'1");
        assertEquals("( SI_PARENT_CUID = 'P''1' ) and ( SI_CUID = 'AbC' )", InfoObjectsQuery.whereClause(search));

        search.setParentID(8);
        search.setID(43);
        assertEquals("( SI_PARENTID = 8) and ( SI_ID = 43)", InfoObjectsQuery.whereClause(search));
    }
}
