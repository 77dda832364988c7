/*
 * Holds a name and two formula syntaxes, each with a getter and setter, for choosing formula
 * language functions; through IClone a filter can be copied and compared by content.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Selects formula language functions by name and syntax.
 */
public interface IFormulaLanguageFunctionFilter extends IClone
{
    public String getName();

    public FormulaSyntax getSyntax();

    public FormulaSyntax getVisibleSyntax();

    public void setName(String name);

    public void setSyntax(FormulaSyntax syntax);

    public void setVisibleSyntax(FormulaSyntax syntax);
}
