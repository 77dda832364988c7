package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.InfoObjectsQuery;
import com.dranetor.sdk.occa.infostore.internal.SortDimensionImpl;

import org.junit.jupiter.api.Test;

/**
 * A sort order built from the ISortDimension constants, as the info store's find and
 * getInstances turn it into the ORDER BY clause of a query.
 */
class SortTypeTest
{
    @Test
    void sortOrderBecomesOrderByClause() throws SDKException
    {
        SortType sort = new SortType();
        sort.addSortDimension(ISortDimension.NAME_ASC);
        sort.addSortDimension(ISortDimension.UPDATE_TS_DESC);

        SortType copy = new SortType(sort);
        assertEquals("SI_NAME ASC,SI_UPDATE_TS DESC", InfoObjectsQuery.orderByClause(copy));
        assertEquals("", InfoObjectsQuery.orderByClause(new SortType(null)));
    }

    @Test
    void repeatedOrUnsupportedDimensionsAreRefused() throws SDKException
    {
        SortType sort = new SortType();
        sort.addSortDimension(ISortDimension.OWNER_DESC);

        // The same property in the other direction is still a duplicate.
        assertThrows(SDKException.InvalidArg.class, () -> sort.addSortDimension(ISortDimension.OWNER_ASC));
        // SI_ID is not among the sortable properties; direction 2 is neither ASC nor DESC.
        assertThrows(SDKException.InvalidArg.class,
                () -> sort.addSortDimension(new SortDimensionImpl(CePropertyID.SI_ID.intValue(), ISortDimension.ASC)));
        assertThrows(SDKException.InvalidArg.class,
                () -> sort.addSortDimension(new SortDimensionImpl(CePropertyID.SI_CUID.intValue(), 2)));

        sort.addSortDimension(new SortDimensionImpl(CePropertyID.SI_CUID.intValue(), ISortDimension.DESC));
        assertEquals("SI_OWNER DESC,SI_CUID DESC", InfoObjectsQuery.orderByClause(sort));
    }
}
