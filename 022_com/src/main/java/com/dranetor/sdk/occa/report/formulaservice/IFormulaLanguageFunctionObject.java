package com.dranetor.sdk.occa.report.formulaservice;

/**
 * A function of the formula language: its arguments, the syntaxes it exists in and is shown in,
 * and for a user function the library and binary that hold it.
 */
public interface IFormulaLanguageFunctionObject extends IFormulaLanguageObject
{
    public FormulaLanguageObjects getArguments();

    public FormulaSyntaxes getSyntaxes();

    public FormulaSyntaxes getVisibleSyntaxes();

    public String getUserFunctionLibraryName();

    public String getUserFunctionBinaryName();

    public void setArguments(FormulaLanguageObjects args);

    public void setSyntaxes(FormulaSyntaxes syntaxes);

    public void setVisibleSyntaxes(FormulaSyntaxes syntaxes);

    public void setUserFunctionLibraryName(String libName);

    public void setUserFunctionBinaryName(String binaryName);
}
