package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.occa.report.data.ParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterConditionRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * A range value together with a condition (an index into conditionStrings) that is kept in
 * SI_FILTER of the same bag as the range's SI_MIN and SI_MAX.
 */
class ParameterConditionRangeValue implements IReportParameterConditionRangeValue, IReportParameterValue
{
    private final IProperties properties;

    private final ParameterRangeValue rangeValue;

    private int rangeCondition = 0;

    ParameterConditionRangeValue(IProperties properties, int valueType, boolean setDefaults)
    {
        this.properties = properties;
        if (setDefaults)
        {
            setDefaultProperties(properties);
        }
        rangeValue = new ParameterRangeValue(properties, valueType, false);
        IProperty filter = properties.getProperty(PropertyIDs.SI_FILTER);
        if (filter != null)
        {
            Object value = filter.getValue();
            // A string filter is read as a decimal number.
            if (value instanceof String)
            {
                rangeCondition = Integer.parseInt((String)value);
            }
            else if (value instanceof Integer)
            {
                rangeCondition = ((Integer)value).intValue();
            }
        }
    }

    /**
     * Writes the properties of a new condition range: the range bags with their defaults and
     * condition 0.
     */
    public static void setDefaultProperties(IProperties properties)
    {
        ParameterRangeValue.setDefaultProperties(properties);
        properties.setProperty(PropertyIDs.SI_FILTER, new Integer(0));
    }

    public IReportParameterRangeValue getRangeValue()
    {
        return rangeValue;
    }

    public int getRangeCondition()
    {
        return rangeCondition;
    }

    /**
     * Copies the bounds of the given range into the contained one; a bound that is not available
     * keeps its earlier value.
     */
    public void setRangeValue(IReportParameterRangeValue range)
    {
        rangeValue.setLowerBoundIncluded(range.isLowerBoundIncluded());
        rangeValue.setLowerBoundNotAvailable(range.isLowerBoundNotAvailable());
        if (!range.isLowerBoundNotAvailable())
        {
            rangeValue.getFromValue().setValue(range.getFromValue().getValue());
            rangeValue.getFromValue().setDescription(range.getFromValue().getDescription());
        }
        rangeValue.setUpperBoundIncluded(range.isUpperBoundIncluded());
        rangeValue.setUpperBoundNotAvailable(range.isUpperBoundNotAvailable());
        if (!range.isUpperBoundNotAvailable())
        {
            rangeValue.getToValue().setValue(range.getToValue().getValue());
            rangeValue.getToValue().setDescription(range.getToValue().getDescription());
        }
    }

    public void setRangeCondition(int condition)
    {
        properties.setProperty(PropertyIDs.SI_FILTER, new Integer(condition));
        rangeCondition = condition;
    }

    public boolean isNull()
    {
        return rangeValue.isNull();
    }

    public void setNull(boolean isNull)
    {
        rangeValue.setNull(isNull);
    }

    /**
     * The condition followed by ": " and the range; the two "between" conditions (1 and 8) show
     * the whole range, the others only its lower bound.
     */
    public String makeDisplayString(Locale locale)
    {
        String range = rangeValue.makeDisplayString(locale);
        String display = conditionStrings[rangeCondition] + ": ";
        if (rangeCondition == 1 || rangeCondition == 8)
        {
            return display + range;
        }
        range = range.substring(1);
        return display + range.substring(0, range.indexOf(".."));
    }

    public ParameterFieldValue getParameterFieldValue(int valueType)
    {
        ParameterFieldConditionRangeValue value = new ParameterFieldConditionRangeValue();
        value.setRangeValue((ParameterFieldRangeValue)rangeValue.getParameterFieldValue(valueType));
        value.setRangeConditionValue(rangeCondition);
        return value;
    }
}
