/*
 * A mutable list of RightsFilterCriterion entries, with a locale and a replaceable IFilterHelper.
 * Every instance starts with one shared anonymous AbstractFilterHelper subclass. Entries are
 * appended by add(int, int, Object), which builds each criterion itself. They can be read or
 * removed by position or by filter index. The class only stores criteria; applying a criterion to
 * a right is left to IFilterHelper.filter, which receives the right, one criterion and the locale.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.AbstractFilterHelper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * RightsFilterCriteria : list of filter criteria
 */
public class RightsFilterCriteria extends AbstractList implements List
{

    private List m_criteria;

    private Locale m_locale;

    private RightsFilterCriteria.IFilterHelper m_helper;

    // default filter helper
    private static RightsFilterCriteria.IFilterHelper s_defaultFilterHelper = new AbstractFilterHelper()
    {
    };

    public RightsFilterCriteria()
    {
        m_criteria = new ArrayList();
        m_helper = s_defaultFilterHelper;
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public Locale getLocale()
    {
        return m_locale;
    }

    public void setHelper(RightsFilterCriteria.IFilterHelper helper)
    {
        m_helper = helper;
    }

    public RightsFilterCriteria.IFilterHelper getHelper()
    {
        return m_helper;
    }

    /**
     * Appends in call order and keeps duplicates. For example, two calls with index 2 store both,
     * and getByFilterIndex(2) returns both. List.add(Object) is not overridden, so AbstractList
     * rejects it with UnsupportedOperationException.
     */
    public RightsFilterCriterion add(int filterIndex, int filterOp, Object filterValue)
    {
        RightsFilterCriterion criterion = new RightsFilterCriterion(filterIndex,
            filterOp, filterValue);
        m_criteria.add(criterion);
        return criterion;
    }

    /**
     * Linear scan into a new list in insertion order. It returns an empty list when nothing
     * matches and leaves the stored criteria untouched.
     */
    public List getByFilterIndex(int filterIndex)
    {
        List criteria = new ArrayList();
        Iterator iter = m_criteria.iterator();
        while (iter.hasNext()) {
            RightsFilterCriterion criterion = (RightsFilterCriterion) iter.next();
            if (criterion.getFilterIndex() == filterIndex) {
                criteria.add(criterion);
            }
        }
        return criteria;
    }

    /**
     * Same scan, but each match is removed through the iterator, which avoids
     * ConcurrentModificationException. The removed criteria are returned in their former order.
     */
    public List removeByFilterIndex(int filterIndex)
    {
        List criteria = new ArrayList();
        Iterator iter = m_criteria.iterator();
        while (iter.hasNext()) {
            RightsFilterCriterion criterion = (RightsFilterCriterion) iter.next();
            if (criterion.getFilterIndex() == filterIndex) {
                criteria.add(criterion);
                iter.remove();
            }
        }
        return criteria;
    }

    // Methods of AbstractList
    public Object get(int index)
    {
        return m_criteria.get(index);
    }

    public int size()
    {
        return m_criteria.size();
    }

    /**
     * Because remove(int) is overridden, the inherited iterator removal and clear from
     * AbstractList also work on this list.
     */
    public Object remove(int index)
    {
        return m_criteria.remove(index);
    }

    /**
     * RightsFilterCriteria.IFilterHelper interface
     */
    public interface IFilterHelper
    {
        boolean filter(IRightIDBase rightID, RightsFilterCriterion criterion,
            Locale locale);
    }
}
