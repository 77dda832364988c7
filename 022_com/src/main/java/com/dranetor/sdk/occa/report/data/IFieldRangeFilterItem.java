package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

/**
 * The methods of a {@link FieldRangeFilterItem} that callers use through the IFieldRangeFilterItem type.
 */
public interface IFieldRangeFilterItem extends IFilterItem
{
    String displayText(FieldDisplayNameType fieldDisplayNameType, Locale locale);

    boolean getInclusive();

    SelectionOperation getOperation();

    IField getRangeField();

    Values getValues();

    void setInclusive(boolean inclusive);

    void setOperation(SelectionOperation operation);

    void setRangeField(IField rangeField);

    void setValues(Values values);
}
