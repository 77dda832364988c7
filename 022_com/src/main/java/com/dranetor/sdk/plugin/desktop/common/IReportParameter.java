package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ParameterField;

import java.util.Locale;

/**
 * Read only class for the report parameter information
 */
public interface IReportParameter
{
	/**
	 * The codes run from 0 to 4 and are inlined into callers. NoSort is 0, so a value that was
	 * never set means no sorting.
	 */
	interface ParameterPickListSortMethod
	{
		final int NoSort = 0;
		final int AlphanumericAscending = 1;
		final int AlphanumericDescending = 2;
		/**
		 * The numeric entries are kept separate from the alphanumeric ones. The same values can
		 * sort in a different order under each, for example "10" before "9" as text but after it
		 * as numbers.
		 */
		final int NumericAscending = 3;
		final int NumericDescending = 4;
	}
	
	/**
	 * getValueType is documented to return one of these codes. They run from 0 to 7, and NUMBER is
	 * 0, so an unset value reads as NUMBER.
	 */
	interface ReportVariableValueType {
		final int NUMBER = 0;
        /**
         * The indentation differs from the line above, but each field is still implicitly public,
         * static and final.
         */
        final int CURRENCY = 1;
        final int BOOLEAN = 2;
        final int DATE = 3;
        final int TIME = 4;
        final int DATE_TIME = 5;
        final int STRING = 6;
        /**
         * MEMBER is the highest code at 7. Any check on the range must include it.
         */
        final int MEMBER = 7;		
	}
	
	/**
	 * Get the IReportParameterValues object containing the current parameter values
	 * @return the IReportParameterValues object containing the current parameter values
	 */
	public abstract IReportParameterValues getCurrentValues();

	/**
	 * Get the IReportParameterValues object containing the default parameter values
	 * @return the IReportParameterValues object containing the default parameter values
	 */
	public abstract IReportParameterValues getDefaultValues();
	
	/**
	 * Check if this parameter disallows users to edit entered values
	 * @return true if this parameter disallows users to edit entered values
	 */
	public abstract boolean isEditingDisallowed();

	/**
	 * The parameter edit mask
	 * @return the parameter edit mask
	 */
	public abstract String getEditMask();
	
	/**
	 * Check if this parameter is enabled for use with a group of exclusive parameters
	 * @return true if this parameter is enabled for use with a group of exclusive parameters
	 */
	public abstract boolean isExclusiveGroupEnabled();
	
	/**
	 * Check if multiple parameter values are allowed
	 * @return true if multiple parameter values are allowed
	 */
	public abstract boolean isMultipleValuesEnabled();
	
	/**
	 * Check if the parameter accepts a null value
	 * @return true if the parameter accepts a null value
	 */
	public abstract boolean isNullValueEnabled();
	
	/**
	 * Check if the parameter values shall be within the minimum and maximum values thresholds
	 * @return true if the parameter values shall be within the minimum and maximum values thresholds
	 */
	public abstract boolean isRangeLimitEnabled();
	
	/**
	 * Check if the parameter shall show value descriptions only
	 * @return true if the parameter shall show value descriptions only
	 */
	public abstract boolean isShowDescriptionOnlyEnabled();
	
	/**
	 * Check if the prompt sorted on description?
	 * @return true if sortin is enabled
	 */
	public abstract boolean isSortBasedOnDescEnabled();
	
	/**
	 * Get the quick sort group index
	 * @return the quick sort group index
	 */
	public abstract int getGroupNumber();
	
	/**
	 * Check if the current values are set for this parameter
	 * @return true if the current values are set for this parameter
	 */
	public abstract boolean isCurrentValueSet();
	
	/**
	 * Check if the default values are set for this parameter
	 * @return true if the default values are set for this parameter
	 */
	public abstract boolean isDefaultValueSet();
	
	/**
	 * Get the maximum value for limited range parameters
	 * @return the maximum value for limited range parameters
	 */
	public abstract Object getMaximumValue();
	
	/**
	 * Get the minimum value for limited range parameters
	 * @return the minimum value for limited range parameters
	 */
	public abstract Object getMinimumValue();
	
	/**
	 * Get the parameter ParameterField object in the report definition
	 * @return the parameter ParameterField object in the report definition
	 */
	public abstract ParameterField getParameterField();
	
	/**
	 * Get the parameter name displayed to the end user
	 * @return the parameter name displayed to the end user
	 */
	public abstract String getParameterName();
	
	/**
	 * Check if this parameter is related to a group of parameters?
	 * @return true if this parameter is related to a group of parameters
	 */
	public abstract boolean isPartOfGroup();
	
	/**
	 * Check if the user can enter parameter prompts at report viewing time
	 * @return true if user can enter parameter prompts at report viewing time
	 */
	public abstract boolean isPromptOnDemandViewing();
	
	/**
	 * Enable/Disable user entering parameter prompts at report viewing time
	 * @param enabled true if user can enter parameter prompt at report viewing time
	 */
	public abstract void setPromptOnDemandViewing(boolean enabled);
	
	/**
	 * Get the parameter prompt displayed to the end user
	 * @return the parameter prompt displayed to the end user
	 */
	public abstract String getPrompt();
	
	/**
	 * Get the report name to which this parameter belongs
	 * @return the report name to which this parameter belongs
	 */
	public abstract String getReportName();
	
	/**
	 * Check if this parameter accepts discrete values
	 * @return true if this parameter accepts discrete values
	 */
	public abstract boolean isDiscreteValueSupported();
	
	/**
	 * Check if this parameter accepts range values
	 * @return true if this parameter accepts range values
	 */
	public abstract boolean isRangeValueSupported();
	
	/**
	 * Check if this parameter accepts range value summary condition
	 * @return true if this parameter accepts range value summary condition
	 */
	public abstract boolean isConditionRangeValueSupported();
	
	/**
	 * Check if it is an optional parameter prompt
	 * @return true if it is an optional parameter prompt
	 */
	public abstract boolean isOptionalPrompt();
	
	/**
	 * Check if this parameter is hidden?
	 * @return true if this parameter is hidden
	 */
	public abstract boolean isHiddenPrompt();
	
	/**
	 * Get a text string representaion of the parameter's current values
	 * @param locale the locale used for formatting
	 * @return the text string representaion of the selected parameter values
	 */
	public abstract String getValueDisplayString(Locale locale);
	
	/**
	 * Get the variable value type.
	 * @return the variable value type as defined in ReportVariableValueType
	 */
	public abstract int getValueType();
	
	/**
	 * Check if the parameter has been used in the report definition
	 * @return true if the parameter has been used
	 */
	public abstract boolean isInUse();
	
    /**
     * Check if the parameter supports dynamic cascade prompt
     * @return true if the parameter supports dynamic cascade prompt
     */
    public abstract boolean isDynamicCascadePromptAvailable();

    /**
     * Get the prompt data for the current parameter
     * @return a byte array that represents the parameter prompt dynamic data
     */
    public abstract byte[] getDynamicCascadePromptData() throws SDKException;
    
    /**
     * Get the ID of the prompt filter group object which contains prompts for the current parameter
     * @return the ID of the prompt filter group object
     */
    public abstract String getDynamicCascadePromptGroupID() throws SDKException;
    
    /**
     * Check if the parameter is a data parameter
     * @return true if the parameter is a data parameter
     */
    public abstract boolean isDataParameter();  

    /**
     * Check if the parameter has prerequiste info
     * @return true if the parameter has prerequiste info
     */
    public abstract boolean isPrerequisiteInfoAvailable(); 
}
