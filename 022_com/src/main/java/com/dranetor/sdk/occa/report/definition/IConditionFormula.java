package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;
import com.dranetor.sdk.occa.report.data.IFormula;

/**
 * A formula that drives a format setting, tagged with the kind of setting it drives.
 */
public interface IConditionFormula extends IFormula
{
    public ConditionFormulaType getConditionFormulaType();

    public void setConditionFormulaType(ConditionFormulaType formulaType);
}
