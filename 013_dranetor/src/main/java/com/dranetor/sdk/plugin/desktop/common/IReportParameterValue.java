package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.occa.report.data.ParameterFieldValue;

import java.util.Locale;

/**
 * A value of a report parameter: a single value or a range.
 */
public interface IReportParameterValue
{
    public boolean isNull();

    public void setNull(boolean isNull);

    /**
     * @return the value as text for the locale
     */
    public String makeDisplayString(Locale locale);

    /**
     * @return the value as a parameter field value of the report document, converted to the given
     *         value type
     */
    public ParameterFieldValue getParameterFieldValue(int valueType);
}
