/*
 * Sorts hand-made rights with SecurityRight2Comparator under different RightsSortCriteria and
 * checks the order. Each right is an anonymous IRightIDBase whose ID combines the plug-in type
 * shifted left 16, the base ID and the owner bit. The tests cover three cases: later criteria only
 * deciding ties, criterion 3 with second value 1 placing a non-owner first, and no criteria
 * leaving the input order alone.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.infostore.IRightIDBase;
import com.dranetor.sdk.occa.infostore.RightsSortCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SecurityRight2ComparatorTest
{
    /** A right of a plug-in type; the owner bit is 1 << 29. */
    private static IRightIDBase right(final int baseID, final int pluginType, final boolean owner)
    {
        return new IRightIDBase() {
            // Example: base 3, plug-in type 2 and no owner give (2 << 16) | 3 = 131075; the owner
            // flag adds 536870912.
            public int getID() { return (pluginType << 16) | baseID | (owner ? 1 << 29 : 0); }
            public int getBaseID() { return baseID; }
            public int getRightPluginType() { return pluginType; }
            public boolean isOwner() { return owner; }
            public String toString() { return pluginType + "/" + baseID + (owner ? "o" : ""); }
        };
    }

    private static List sorted(RightsSortCriteria criteria, IRightIDBase... rights)
    {
        List list = new ArrayList(Arrays.asList(rights));
        // Collections.sort is stable, so rights the comparator treats as equal keep their input
        // order.
        Collections.sort(list, new SecurityRight2Comparator(criteria));
        return list;
    }

    @Test
    void laterCriteriaOnlyBreakTies()
    {
        IRightIDBase a = right(3, 2, false);
        IRightIDBase b = right(1, 2, true);
        IRightIDBase c = right(2, 1, false);
        RightsSortCriteria criteria = new RightsSortCriteria();
        criteria.add(2, 0);   // plug-in type
        criteria.add(1, 0);   // base id

        // By plug-in type, c (type 1) comes first; a and b tie on type 2, and their base IDs put b
        // (1) before a (3).
        assertEquals(Arrays.asList(c, b, a), sorted(criteria, a, b, c));
    }

    @Test
    void descendingOrderInvertsACriterion()
    {
        IRightIDBase a = right(3, 2, false);
        IRightIDBase b = right(1, 2, true);
        RightsSortCriteria criteria = new RightsSortCriteria();
        criteria.add(3, 1);   // owner, descending: non-owners first

        // Input b, a comes out as a, b, with the non-owner a first.
        assertEquals(Arrays.asList(a, b), sorted(criteria, b, a));
    }

    @Test
    void withoutCriteriaTheOrderIsKept()
    {
        IRightIDBase a = right(3, 2, false);
        IRightIDBase b = right(1, 1, false);

        // No criteria keeps a before b, even though b has the lower type and base ID.
        assertEquals(Arrays.asList(a, b), sorted(new RightsSortCriteria(), a, b));
    }
}
