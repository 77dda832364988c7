package com.dranetor.sdk.occa.report.formulaservice;

/**
 * An argument of a formula language function, with the type of its value.
 */
public interface IFormulaLanguageFunctionArgumentObject extends IFormulaLanguageObject
{
    public FormulaValueType getFormulaValueType();

    public void setFormulaValueType(FormulaValueType valueType);
}
