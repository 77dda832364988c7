/*
 * Describes a parameter range by two single values: a lower and an upper bound. Flags record
 * whether each bound is present and whether it is included. The constructor sets the "not
 * available" flag for each side from whether that bound value is null. Later setter calls change
 * the values and the flags on their own, without touching each other. A separate null flag marks
 * the whole range as null, apart from its bounds.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;

import java.util.Locale;

class ReportParameterRangeValue implements IReportParameterRangeValue, IReportParameterValue
{
    /**
     * The inclusion flags start false, and the "no bound" flags start true. So a range has no
     * bounds until a constructor is given non-null bound values.
     */
    private boolean m_includeLowerBound = false;
    private boolean m_includeUpperBound = false;
    private boolean m_noLowerBound = true;
    private boolean m_noUpperBound = true;
    /**
     * This flag is kept apart from the bound values, so a range can be marked null while it still
     * holds bounds.
     */
    private boolean m_isNull = false;
    
    private IReportParameterSingleValue m_minValue;
    private IReportParameterSingleValue m_maxValue;
    
    /**
     * ReportParameterValues.addRangeValue uses this constructor. Both bounds are null, so
     * isLowerBoundNotAvailable and isUpperBoundNotAvailable both return true, and neither bound is
     * included.
     */
    ReportParameterRangeValue()
    {
        this(null, null, false, false);
    }

    /**
     * For example, (a, null, true, false) gives lower bound a, included, with m_noLowerBound
     * false. The upper side has no bound, so m_noUpperBound stays true.
     */
    ReportParameterRangeValue(IReportParameterSingleValue lowerBoundValue,
        IReportParameterSingleValue upperBoundValue, boolean includeLowerBound, boolean includeUpperBound)
    {
        m_minValue = lowerBoundValue;
        if (m_minValue != null)
            m_noLowerBound = false;
        
        m_maxValue = upperBoundValue;
        if (m_maxValue != null)
            m_noUpperBound = false;
        
        m_includeLowerBound = includeLowerBound;
        m_includeUpperBound = includeUpperBound;
    }
    
	public ParameterFieldValue getParameterFieldValue(int valueType) {
	    throw new UnsupportedOperationException();
	}

	public IReportParameterSingleValue getFromValue() {
		return m_minValue;
	}

	public boolean isLowerBoundNotAvailable() {
		return m_noLowerBound;
	}

	public void setLowerBoundNotAvailable(boolean bHasNoLowerBound) {
	    m_noLowerBound = bHasNoLowerBound;
	}

	public boolean isUpperBoundNotAvailable() {
		return m_noUpperBound;
	}

	public void setUpperBoundNotAvailable(boolean bHasNoUpperBound) {
	    m_noUpperBound = bHasNoUpperBound;
	}

	public boolean isLowerBoundIncluded() {
		return m_includeLowerBound;
	}

	public void setLowerBoundIncluded(boolean includeLowerBound) {
	    m_includeLowerBound = includeLowerBound;
	}

	public boolean isUpperBoundIncluded() {
		return m_includeUpperBound;
	}

	public void setUpperBoundIncluded(boolean includeUpperBound) {
        m_includeUpperBound = includeUpperBound;
	}

	public boolean isNull() {
	    return m_isNull;
	}

	public void setNull(boolean isNull) {
		m_isNull = isNull;
	}

	public IReportParameterSingleValue getToValue() {
	    return m_maxValue;
	}

	public String makeDisplayString(Locale locale) {
	    throw new UnsupportedOperationException();
	}
	
	/**
	 * Only the value is replaced. m_noLowerBound keeps what the constructor or
	 * setLowerBoundNotAvailable last set, so a caller that gives a bound to an empty range must
	 * also clear that flag.
	 */
	void setFromValue(IReportParameterSingleValue value)
	{
	    m_minValue = value;
	}
	
	/**
	 * Like setFromValue, this leaves m_noUpperBound unchanged.
	 */
	void setToValue(IReportParameterSingleValue value)
	{
	    m_maxValue = value;
	}
}
