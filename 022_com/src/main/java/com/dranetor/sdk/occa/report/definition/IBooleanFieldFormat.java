/*
 * Declares the format of a boolean field as two get and set pairs, one for its BooleanOutputFormat
 * and one for its condition formulas, plus skipWritingIdenticalObject.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a boolean field.
 */
public interface IBooleanFieldFormat extends IClone
{
    public BooleanFieldFormatConditionFormulas getConditionFormulas();

    public BooleanOutputFormat getOutputFormat();

    public void setConditionFormulas(BooleanFieldFormatConditionFormulas conditionFormulas);

    public void setOutputFormat(BooleanOutputFormat outputFormat);

    public boolean skipWritingIdenticalObject();
}
