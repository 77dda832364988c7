/*
 * Checks that QualifiedNameComparator treats two names as equal when their first and last
 * dot-separated sections match without regard to case and surrounding blanks, and otherwise orders
 * them case-insensitively.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class QualifiedNameComparatorTest
{
    private final QualifiedNameComparator comparator = new QualifiedNameComparator();

    @Test
    void namesMatchOnTheirFirstAndLastSectionsIgnoringCase()
    {
        assertEquals(0, comparator.compare("report.v1.rpt", "REPORT.v2.RPT"));
        // Leading and trailing blanks do not count.
        assertEquals(0, comparator.compare(" report.rpt ", "report.rpt"));
    }

    @Test
    void otherNamesFallBackToTheCaseInsensitiveOrder()
    {
        assertNotEquals(0, comparator.compare("report.rpt", "report.pdf"));
        assertNotEquals(0, comparator.compare("report.rpt", "other.rpt"));
        // A name with no dots is compared whole, ignoring case.
        assertEquals(0, comparator.compare("Readme", "README"));
        assertTrue(comparator.compare("alpha", "beta") < 0);
    }
}
