package com.dranetor.sdk.plugin.desktop.report.internal;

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
 * Wraps a range value together with an integer condition that is kept in SI_FILTER of the same
 * bag.
 */
class ReportParameterConditionRangeValue implements IReportParameterConditionRangeValue, IReportParameterValue
{

    /**
     * bag of properties describing the parameter
     */
    private final IProperties m_propBag;

    /**
     * range value
     */
    private IReportParameterRangeValue m_rangeValue;

    /**
     * range condition value
     */
    private int m_rangeConditionValue = 0;

    /**
     * create new conditional range parameter value based on the given properties bag
     * 
     * @param p_propBag properties bag with description of the parameter
     * @param p_type parameter type (data type)
     */
    ReportParameterConditionRangeValue(IProperties p_propBag, int p_type, boolean initializePropBag)
    {
        m_propBag = p_propBag;

        // creat the contained range value
        m_rangeValue = new ReportParameterRangeValue(p_propBag, p_type, initializePropBag);

        // For a new bag the filter is written as 0, so the read below yields 0.
        if (initializePropBag)
        {
            // Add the required properties to the new property bag
            initializeBag(p_propBag);
        }

        // Now fill in the filter value
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_FILTER);
        if (prop != null)
        {
            Object rangeCondition = m_propBag.getProperty(PropertyIDs.SI_FILTER).getValue();
            if (rangeCondition instanceof String)
            {
            	// A string filter is parsed as a decimal integer, and non-numeric text throws
            	// NumberFormatException. Any type other than String or Integer leaves the
            	// condition at 0.
            	m_rangeConditionValue = Integer.parseInt((String) rangeCondition); 
            }
            else if (rangeCondition instanceof Integer)
            {
                m_rangeConditionValue = ((Integer) rangeCondition).intValue();
            }
        }
    }

    /**
     * @param bag the properties bag to initialize
     */
    public static void initializeBag(IProperties bag)
    {
        // Add the containig range value properties
        bag.add(PropertyIDs.SI_MIN, null, IProperty.BAG);
        bag.add(PropertyIDs.SI_MAX, null, IProperty.BAG);
        // A new condition range starts with condition 0.
        bag.setProperty(PropertyIDs.SI_FILTER, new Integer(0));
    }

    /**
     * get range value
     * 
     * @return range value
     */
    @Override
    public IReportParameterRangeValue getRangeValue()
    {
        return m_rangeValue;
    }

    /**
     * get range condition value
     * 
     * @return range condition value
     */
    @Override
    public int getRangeCondition()
    {
        return m_rangeConditionValue;
    }

    /**
     * set range value
     * 
     * @param rangeValue range value
     */
    @Override
    public void setRangeValue(IReportParameterRangeValue rangeValue)
    {
        // This copies into the existing contained range instead of replacing it, so m_rangeValue
        // stays the object built in the constructor. A bound's value and description are copied
        // only when that bound is available. Otherwise the earlier from or to value is kept.
        m_rangeValue.setLowerBoundIncluded(rangeValue.isLowerBoundIncluded());

        m_rangeValue.setLowerBoundNotAvailable(rangeValue.isLowerBoundNotAvailable());
        if (!rangeValue.isLowerBoundNotAvailable())
        {
            m_rangeValue.getFromValue().setValue(rangeValue.getFromValue().getValue());
            m_rangeValue.getFromValue().setDescription(rangeValue.getFromValue().getDescription());
        }
        m_rangeValue.setUpperBoundIncluded(rangeValue.isUpperBoundIncluded());

        m_rangeValue.setUpperBoundNotAvailable(rangeValue.isUpperBoundNotAvailable());
        if (!rangeValue.isUpperBoundNotAvailable())
        {
            m_rangeValue.getToValue().setValue(rangeValue.getToValue().getValue());
            m_rangeValue.getToValue().setDescription(rangeValue.getToValue().getDescription());
        }

    }

    /**
     * set range condition value
     * 
     * @param rangeConditionValue range condition value
     */
    @Override
    public void setRangeCondition(int rangeConditionValue)
    {
        // set the range filter property in the properties bag
        m_propBag.setProperty(PropertyIDs.SI_FILTER, new Integer(rangeConditionValue));

        // create internal preset copy of the range filter
        m_rangeConditionValue = rangeConditionValue;
    }

    /**
     * check, if value is not set (null)
     * 
     * @return true, if value is not set
     */
    @Override
    public boolean isNull()
    {
        // With no contained range, the value is never reported as null.
        if (m_rangeValue != null)
        {
            return m_rangeValue.isNull();
        }
        return false;
    }

    /**
     * Set the null state to the bag
     * 
     * @param bIsNull null state
     */
    @Override
    public void setNull(boolean bIsNull)
    {
        if (m_rangeValue != null)
        {
            m_rangeValue.setNull(bIsNull);
        }
    }

    // the display string is the condition name followed by ": " and the range;
    // for conditions other than the two "between" ones only the lower bound of the range is shown
    @Override
    public String makeDisplayString(Locale locale)
    {
        // The cast holds because m_rangeValue is only ever assigned a ReportParameterRangeValue.
        String rangeValueDisplayString = (m_rangeValue == null) ? " " : ((ReportParameterRangeValue) m_rangeValue)
                .makeDisplayString(locale);

        String rangeConditionDisplayString = conditionStrings[m_rangeConditionValue];

        String displayString = rangeConditionDisplayString + ": ";

        // Only conditions 1 and 8 show the full range.
        boolean isBetweenCondition = m_rangeConditionValue == 1
                || m_rangeConditionValue == 8;
        if (isBetweenCondition)
        {
            displayString += rangeValueDisplayString;
        }
        else
        {
            // Keeps only the lower bound: the first character is dropped and everything from the
            // first ".." on is cut.
            rangeValueDisplayString = rangeValueDisplayString.substring(1);
            int separateIndex = rangeValueDisplayString.indexOf("..");
            rangeValueDisplayString = rangeValueDisplayString.substring(0, separateIndex);

            displayString = displayString += rangeValueDisplayString;
        }
        return displayString;
    }

    /**
     * Gets the parameter field value.
     * 
     * @return the parameter field value
     */
    @Override
    public ParameterFieldValue getParameterFieldValue(int valueType)
    {
        // With no contained range there is no field value to build.
        if (m_rangeValue == null)
        {
            return null;
        }

        ParameterFieldRangeValue rangeValue = (ParameterFieldRangeValue) ((ReportParameterRangeValue) m_rangeValue)
                .getParameterFieldValue(valueType);

        ParameterFieldConditionRangeValue conditionRangeValue = new ParameterFieldConditionRangeValue();
        conditionRangeValue.setRangeValue(rangeValue);
        conditionRangeValue.setRangeConditionValue(m_rangeConditionValue);
        return conditionRangeValue;
    }
}
