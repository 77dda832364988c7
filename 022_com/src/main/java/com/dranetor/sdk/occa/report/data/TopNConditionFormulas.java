package com.dranetor.sdk.occa.report.data;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The condition formulas of a top N sort, keyed by TopNConditionFormulaType. The typed getFormula, setFormula and remove accept
 * only that key type.
 */
public class TopNConditionFormulas extends DataConditionFormulas
{
    public TopNConditionFormulas()
    {
    }

    /**
     * The formula set for the given key, or null.
     */
    public IDataConditionFormula getFormula(TopNConditionFormulaType key)
    {
        return get(key);
    }

    /**
     * Sets the formula for the given key; a null formula removes it.
     */
    public void setFormula(TopNConditionFormulaType key, IDataConditionFormula formula)
    {
        put(key, formula);
    }

    /**
     * Removes the formula for the given key.
     */
    public void remove(TopNConditionFormulaType key)
    {
        super.remove(key);
    }

    /**
     * Reads the ID element, the key of the formula being read, into m_ID.
     */
    public void readElement(String strEle, String strVal, Attributes atts, Map objState)
    {
        if (strEle.equals("ID"))
        {
            this.m_ID = TopNConditionFormulaType.from_string(strVal);
        }
    }
}
