package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.occa.report.data.Values;

import java.util.List;

/**
 * Collection class containing report parameter value objects
 */
public interface IReportParameterValues extends List
{
	/**
	 * Add a parameter single value
	 * @return the added parameter single value object
	 */
	public IReportParameterSingleValue addSingleValue();
	
	/**
	 * Add a parameter range value
	 * @return the added parameter range value object
	 */
	public IReportParameterRangeValue addRangeValue();
	
	/**
	 * Add an advanced parameter range value
	 * @return the added advanced parameter range value
	 */
	public IReportParameterConditionRangeValue addConditionRangeValue();
	
	/**
	 * Get the specific values to bind to an element of a in-place Values object
	 * @param index specific value's index
	 * @return an element of in-place Values object
	 */
	public Values getValues(int index);
	
	/**
	 * Check if this IReportParameterValues object does not have any values
	 * @return true if this IReportParameterValues object does not have any values
	 */
	public boolean isNoValue();
	
	/**
	 * Set if this IReportParameterValues object is to not have any values
	 * @param noValue true if this IReportParameterValues object is to not have any values
	 */
	public void setNoValue(boolean noValue);
}
