/*
 * Formats a date-time field, copyable through IClone: the order of its date and time parts, the
 * string between them and its condition formulas.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a date-time field.
 */
public interface IDateTimeFieldFormat extends IClone
{
    public DateTimeFieldFormatConditionFormulas getConditionFormulas();

    /**
     * DateTimeOrder chooses the order of the parts; getDateTimeSeparator gives the string placed
     * between them.
     */
    public DateTimeOrder getDateTimeOrder();

    public String getDateTimeSeparator();

    public void setConditionFormulas(DateTimeFieldFormatConditionFormulas conditionFormulas);

    public void setDateTimeOrder(DateTimeOrder dateTimeOrder);

    public void setDateTimeSeparator(String dateTimeSeparator);

    public boolean skipWritingIdenticalObject();
}
