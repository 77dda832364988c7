package com.dranetor.sdk.occa.report.data;

import java.util.List;
import java.util.Locale;

/**
 * The methods of a {@link ParameterFieldDiscreteValue} that callers use through the IParameterFieldDiscreteValue type.
 */
public interface IParameterFieldDiscreteValue extends IParameterFieldValue
{
    java.lang.String displayText(java.util.Locale locale);

    java.lang.Object getValue();

    void setValue(Object value);

    List<IParameterFieldDiscreteValue> getAncestors();

    void setAncestors(List<IParameterFieldDiscreteValue> ancestors);

    Object getDisplayValue();

    void setDisplayValue(Object value);
}
