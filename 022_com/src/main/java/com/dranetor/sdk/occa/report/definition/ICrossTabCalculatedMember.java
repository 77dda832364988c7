/*
 * Describes one calculated row or column of a cross-tab, copyable through IClone. It holds a
 * description, a row-or-column flag, a group level, an insert position and formula fields for its
 * insert condition, group value, group header and each value.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A calculated row or column of a cross-tab.
 */
public interface ICrossTabCalculatedMember extends IClone
{
    public String getDescription();

    public void setDescription(String description);

    /**
     * Chooses row versus column; setIsRow is its setter.
     */
    public boolean isRow();

    public void setIsRow(boolean isRow);

    /**
     * Group level is a plain int; the interface sets no range on it.
     */
    public int getGroupLevel();

    public void setGroupLevel(int groupLevel);

    public IFormulaField getInsertConditionFormula();

    public void setInsertConditionFormula(IFormulaField insertConditionFormula);

    public boolean isInsertAfter();

    public void setInsertAfter(boolean insertAfter);

    public IFormulaField getGroupValueFormula();

    public void setGroupValueFormula(IFormulaField groupValueFormula);

    public IFormulaField getGroupHeaderFormula();

    public void setGroupHeaderFormula(IFormulaField groupHeaderFormula);

    /**
     * Count of value formulas reachable through getNthValueFormula and setNthValueFormula, which
     * address them by an int index.
     */
    public int getNumValueFormulas();

    public IFormulaField getNthValueFormula(int index);

    public void setNthValueFormula(int index, IFormulaField valueFormula);
}
