/*
 * Holds one filter condition: an index fixed at creation, plus an operator and value that can be
 * changed later.
 */
package com.dranetor.sdk.occa.infostore;

/**
 * RightsFilterCriterion : criterion used by <code>RightsFilterCriteria</code>
 */
public class RightsFilterCriterion
{
    private int m_filterIndex;
    private int m_operator;
    private Object m_value;

    /**
     * Package-private, so criteria come from RightsFilterCriteria.add or other code in this
     * package.
     */
    RightsFilterCriterion(int filterIndex, int operator, Object value)
    {
        m_filterIndex = filterIndex;
        m_operator = operator;
        m_value = value;
    }

    public int getFilterIndex()
    {
        return m_filterIndex;
    }

    public int getOperator()
    {
        return m_operator;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setOperator(int operator)
    {
        m_operator = operator;
    }

    public void setValue(Object value)
    {
        m_value = value;
    }

}
