package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

/**
 * The methods of a {@link OperatorFilterItem} that callers use through the IOperatorFilterItem type.
 */
public interface IOperatorFilterItem extends IFilterItem
{
    String displayText(FieldDisplayNameType fieldType, Locale locale);

    String getOperator();

    void setOperator(String operator);
}
