/*
 * Gathers a field's format, copyable through IClone: one common part plus one part for each value
 * type (boolean, numeric, date, time, date-time, string and OLAP member). Each part has its own
 * getter and setter.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a field: the common part and the part of each value type.
 */
public interface IFieldFormat extends IClone
{
    /**
     * Common settings apply to every field type.
     */
    public ICommonFieldFormat getCommonFormat();

    /**
     * Each value-type part has its own interface; the field's value type decides which one is
     * relevant.
     */
    public IBooleanFieldFormat getBooleanFormat();

    public INumericFieldFormat getNumericFormat();

    public IDateFieldFormat getDateFormat();

    public ITimeFieldFormat getTimeFormat();

    public IDateTimeFieldFormat getDateTimeFormat();

    public IStringFieldFormat getStringFormat();

    public IMemberFieldFormat getMemberFormat();

    public void setCommonFormat(ICommonFieldFormat commonFormat);

    public void setBooleanFormat(IBooleanFieldFormat booleanFormat);

    public void setNumericFormat(INumericFieldFormat numericFormat);

    public void setDateFormat(IDateFieldFormat dateFormat);

    public void setTimeFormat(ITimeFieldFormat timeFormat);

    public void setDateTimeFormat(IDateTimeFieldFormat dateTimeFormat);

    public void setStringFormat(IStringFieldFormat stringFormat);

    public void setMemberFormat(IMemberFieldFormat memberFormat);

    /**
     * The same boolean query is declared on each part's interface.
     */
    public boolean skipWritingIdenticalObject();
}
