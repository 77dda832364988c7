/*
 * A parameter value that is a range. It has begin and end values, a bound type for each end, and
 * separate display values for both ends. It also takes a description and the text methods from
 * IParameterFieldValue and IValue.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link ParameterFieldRangeValue} that callers use through the IParameterFieldRangeValue type.
 */
public interface IParameterFieldRangeValue extends IParameterFieldValue
{
    java.lang.String displayText(java.util.Locale locale);

    java.lang.Object getBeginValue();

    java.lang.Object getEndValue();

    RangeValueBoundType getLowerBoundType();

    RangeValueBoundType getUpperBoundType();

    void setBeginValue(Object beginValue);

    void setEndValue(Object endValue);

    void setLowerBoundType(RangeValueBoundType lowerBoundType);

    void setUpperBoundType(RangeValueBoundType upperBoundType);

    Object getDisplayBeginValue();

    Object getDisplayEndValue();

    void setDisplayBeginValue(Object beginValue);

    void setDisplayEndValue(Object endValue);
}
