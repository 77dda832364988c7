package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

/**
 * The methods of a {@link ConstantValue} that callers use through the IConstantValue type.
 */
public interface IConstantValue extends IValue
{
    int compareValue(ConstantValue sourceValue);

    String displayText(Locale clientLocale);

    Object getValue();

    void setValue(Object value);
}
