/*
 * A mutable list of RightsSortCriterion entries, with a locale and a replaceable ISortHelper.
 * Every instance starts with one shared anonymous AbstractSortHelper subclass. Besides the ordered
 * list, a HashMap keyed by sort index allows lookup and removal by index. The add,
 * removeBySortIndex and remove(int) methods each update both structures together. The map holds at
 * most one criterion per index: the one added last.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.AbstractSortHelper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * RightsSortCriteria : list of sort criteria
 */
public class RightsSortCriteria extends AbstractList implements List
{

    private List m_criteria;
    private Locale m_locale;
    private RightsSortCriteria.ISortHelper m_helper;

    private static RightsSortCriteria.ISortHelper s_defaultSortHelper = new AbstractSortHelper()
    {
    };

    /**
     * When two criteria share a sort index, the later add replaces the map entry while both stay
     * in the list. For example, add(3,0) then add(3,1) gives size 2, but getBySortIndex(3) returns
     * the second.
     */
    private Map m_criteriaIndexMap;// map containing the sort index as the key

    public RightsSortCriteria()
    {
        m_criteria = new ArrayList();
        m_helper = s_defaultSortHelper;
        m_criteriaIndexMap = new HashMap();
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public Locale getLocale()
    {
        return m_locale;
    }

    public void setHelper(RightsSortCriteria.ISortHelper helper)
    {
        m_helper = helper;
    }

    public RightsSortCriteria.ISortHelper getHelper()
    {
        return m_helper;
    }

    public RightsSortCriterion add(int sortIndex, int sortOrder)
    {
        RightsSortCriterion criterion = new RightsSortCriterion(sortIndex, sortOrder);
        m_criteria.add(criterion);
        m_criteriaIndexMap.put(new Integer(sortIndex), criterion);
        return criterion;
    }

    public RightsSortCriterion getBySortIndex(int sortIndex)
    {
        return (RightsSortCriterion) m_criteriaIndexMap.get(new Integer(sortIndex));
    }

    /**
     * Removes the map entry first, then the list element. RightsSortCriterion keeps Object's
     * identity equals, so exactly that instance is dropped from the list. In the duplicate case,
     * the earlier criterion stays in the list with no map entry.
     */
    public RightsSortCriterion removeBySortIndex(int sortIndex)
    {
        RightsSortCriterion criterion = (RightsSortCriterion) m_criteriaIndexMap.remove(new Integer(
            sortIndex));
        if (criterion != null)
        {
            m_criteria.remove(criterion);
        }
        return criterion;
    }

    public Object get(int index)
    {
        return m_criteria.get(index);
    }

    public int size()
    {
        return m_criteria.size();
    }

    public Object remove(int index)
    {
        RightsSortCriterion sortCriterion = (RightsSortCriterion) m_criteria.get(index);
        // Drops the map entry only when it points at this very instance. Removing an older
        // duplicate therefore leaves the newer one findable by index.
        if (sortCriterion != null
            && m_criteriaIndexMap.get(new Integer(sortCriterion.getSortIndex())) == sortCriterion)
        {
            m_criteriaIndexMap.remove(new Integer(sortCriterion.getSortIndex()));
        }
        return m_criteria.remove(index);
    }

    /**
     * RightsSortCriteria.ISortHelper interface
     */
    public interface ISortHelper
    {
        int sort(IRightIDBase obj1, IRightIDBase obj2, RightsSortCriterion criterion,
            Locale locale);
    }
}
