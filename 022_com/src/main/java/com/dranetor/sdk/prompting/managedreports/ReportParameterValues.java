/*
 * Holds a parameter's values as a list, mixing single values and range values in the order they
 * were added. Each add method creates an empty value, appends it and returns it, so the caller
 * fills in the returned object. The no-value flag is kept apart from the list contents.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterConditionRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;

import java.util.ArrayList;

class ReportParameterValues extends ArrayList implements IReportParameterValues
{
    /**
     * Does not depend on the list size: a list can hold entries and still be marked as having no
     * value.
     */
    private boolean m_isNoValue = false;
    
	/**
	 * The warning is suppressed because the list extends the raw ArrayList.
	 */
	@SuppressWarnings("unchecked")
	public IReportParameterSingleValue addSingleValue() {
        // The object returned is the same one stored in the list, so setting its value afterwards
        // changes that list entry.
        IReportParameterSingleValue singleValue = new ReportParameterSingleValue();
        this.add(singleValue);
		return singleValue;
	}

	@SuppressWarnings("unchecked")
	public IReportParameterRangeValue addRangeValue() {
		IReportParameterRangeValue rangeValue = new ReportParameterRangeValue();
        this.add(rangeValue);
		return rangeValue;
	}

	public Values getValues(int valueType) {
		throw new UnsupportedOperationException();
	}

	public boolean isNoValue() {
	    return m_isNoValue;
	}

	public void setNoValue(boolean isNoValue) {
		m_isNoValue = isNoValue;
	}

	//Cascade Report Parameter
	public IReportParameterConditionRangeValue addConditionRangeValue() {
		return null;
	}
}
