package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightIDBase;
import com.dranetor.sdk.occa.infostore.RightsSortCriteria;
import com.dranetor.sdk.occa.infostore.RightsSortCriterion;

import java.util.Comparator;

/**
 * Orders rights by the criteria of a RightsSortCriteria, in the order they were added: the first
 * criterion that tells two rights apart decides. Each criterion is applied by the criteria's sort
 * helper, in the criteria's locale.
 */
public class SecurityRight2Comparator implements Comparator
{
    private final RightsSortCriteria m_criteria;

    public SecurityRight2Comparator(RightsSortCriteria criteria)
    {
        m_criteria = criteria;
    }

    public int compare(Object o1, Object o2)
    {
        RightsSortCriteria.ISortHelper helper = m_criteria.getHelper();
        for (int i = 0; i < m_criteria.size(); i++)
        {
            RightsSortCriterion criterion = (RightsSortCriterion) m_criteria.get(i);
            int result = helper.sort((IRightIDBase) o1, (IRightIDBase) o2, criterion,
                m_criteria.getLocale());
            if (result != 0)
            {
                return result;
            }
        }
        return 0;
    }
}
