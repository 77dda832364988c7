/*
 * Returns a list of rights narrowed by RightsFilterCriteria and ordered by RightsSortCriteria.
 * Nested constant groups name the column indexes, filter operators, sort orders and right states.
 */
package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * IRightsView : get information about rights
 */
public interface IRightsView
{

    List getView(RightsFilterCriteria filterCriteria,
        RightsSortCriteria sortCriteria);

    /**
     * Consecutive indexes from 0 to 10, one per right attribute.
     */
    interface RightIndex
    {
        final int ID = 0;

        final int BASE_ID = 1;

        final int RIGHT_KIND = 2;

        final int OWNER = 3;

        final int SCOPE = 4;

        final int APPLICABLE_KIND = 5;

        final int COLLECTION = 6;

        final int PERMISSION = 7;

        final int DESCRIPTION = 8;

        final int CATEGORY = 9;

        final int INHERITANCE = 10;
    }

    public interface FilterOp
    {

        final int EQUALS = 0;

        final int NOT_EQUALS = 1;
    }

    public interface SortType
    {
        final int ASCENDING = 0;

        final int DESCENDING = 1;
    }

    public interface RightState
    {
        /**
         * These are separately allocated Integer objects, so compare them with equals rather than
         * ==.
         */
        final Integer GRANTED = new Integer(0);

        final Integer DENIED = new Integer(1);

        final Integer UNSPECIFIED = new Integer(2);
    }

}
