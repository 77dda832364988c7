package com.dranetor.sdk.plugin.desktop.common;

/**
 * Advanced range parameter value interface.  
 * Use this class to set parameter values for advanced range parameters. 
 */
public interface IReportParameterConditionRangeValue
{
	/**
	 * There are nine entries, at indices 0 to 8. The array is shared by every user of the
	 * interface, so a write to any element is seen by all readers.
	 */
	public final static String[] conditionStrings= {"=", "[]", ">", ">=", "<", "<=", 
					 " ", "!=", "![]"};
	
	/**
	 * Get the range value of the parameter.
	 * @return the range value
	 */
	abstract public IReportParameterRangeValue getRangeValue();
	
	/**
	 * Get the range value's condition
	 * @return the range value's condition
	 */
	abstract public int getRangeCondition();
	
	/**
	 * Sets the parameter range value.
	 * @param rangeValue parameter range value
	 */
	abstract public void setRangeValue(IReportParameterRangeValue rangeValue);
	
	/**
	 * Sets the range condition.
	 * @param rangeCondition parameter range condition
	 */
	abstract public void setRangeCondition(int rangeCondition);
}
