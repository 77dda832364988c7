/*
 * Holds one sort key: a sort index fixed at creation and a sort type that can be changed later.
 */
package com.dranetor.sdk.occa.infostore;

/**
 * RightsSortCriterion : criterion used by <code>RightsSortCriteria</code>
 */
public class RightsSortCriterion
{
    private int m_sortIndex;
    private int m_sortType;

    /**
     * Package-private, so only code in this package, such as RightsSortCriteria.add, creates
     * these.
     */
    RightsSortCriterion(int sortIndex, int sortType)
    {
        m_sortIndex = sortIndex;
        m_sortType = sortType;
    }

    public int getSortIndex()
    {
        return m_sortIndex;
    }

    public int getSortType()
    {
        return m_sortType;
    }

    public void setSortType(int sortType)
    {
        m_sortType = sortType;
    }

}
