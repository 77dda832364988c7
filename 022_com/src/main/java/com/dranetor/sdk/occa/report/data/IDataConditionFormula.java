package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link DataConditionFormula} that callers use through the IDataConditionFormula type.
 */
public interface IDataConditionFormula extends IFormula
{
    ConditionFormulaType getConditionFormulaType();

    void setConditionFormulaType(ConditionFormulaType newFormulaType);
}
