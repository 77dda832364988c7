package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * An object of the formula language (a function, an operator, an argument): its name and
 * description.
 */
public interface IFormulaLanguageObject extends IClone
{
    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);
}
