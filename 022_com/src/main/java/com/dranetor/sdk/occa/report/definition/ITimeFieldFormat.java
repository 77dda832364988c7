/*
 * Declares how a time value is written: the formats of hour, minute and second, the AM/PM format
 * with its two marker strings, the separators between the parts, a time base and condition
 * formulas, read and set through getter and setter pairs.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a time field.
 */
public interface ITimeFieldFormat extends IClone
{
    public AMPMFormat getAMPMFormat();

    /**
     * The AM and PM markers are free strings, held apart from the AMPMFormat value.
     */
    public String getAMString();

    public TimeFieldFormatConditionFormulas getConditionFormulas();

    public HourFormat getHourFormat();

    /**
     * Both separators are strings, so either may hold more than one character.
     */
    public String getHourMinuteSeparator();

    public MinuteFormat getMinuteFormat();

    public String getMinuteSecondSeparator();

    public String getPMString();

    public SecondFormat getSecondFormat();

    public TimeBase getTimeBase();

    public void setAMPMFormat(AMPMFormat aMPMFormat);

    public void setAMString(String aMString);

    public void setConditionFormulas(TimeFieldFormatConditionFormulas conditionFormulas);

    public void setHourFormat(HourFormat hourFormat);

    public void setHourMinuteSeparator(String hourMinuteSeparator);

    public void setMinuteFormat(MinuteFormat minuteFormat);

    public void setMinuteSecondSeparator(String minuteSecondSeparator);

    public void setPMString(String pMString);

    public void setSecondFormat(SecondFormat secondFormat);

    public void setTimeBase(TimeBase timeBase);

    public boolean skipWritingIdenticalObject();
}
