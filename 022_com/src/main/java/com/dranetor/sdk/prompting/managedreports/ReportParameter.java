/*
 * Holds one report parameter as a plain value object: its name, the name of its report and its
 * list of current values. Code in this package fills it through the package-private setters, and
 * callers read it back through the IReportParameter getters. Only these three fields carry state.
 * isCurrentValueSet does not keep a flag of its own; it works out its answer from how many entries
 * the current values list holds when it is called.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;

import java.util.Locale;

class ReportParameter implements IReportParameter
{
    /**
     * Set only by setParameterName and returned unchanged by getParameterName; it stays null until
     * that setter runs.
     */
    private String m_name;
    private String m_reportName;
    /**
     * Stays null until setCurrentValues runs. The field keeps the caller's list object itself, so
     * values added to that list later are also seen here.
     */
    private IReportParameterValues m_currentValues;
	public IReportParameterValues getCurrentValues() {
		return m_currentValues;
	}
	public IReportParameterValues getDefaultValues() {
		throw new UnsupportedOperationException();
	}
	public boolean isEditingDisallowed() {
		throw new UnsupportedOperationException();
	}
	public String getEditMask() {
		throw new UnsupportedOperationException();
	}
	public boolean isExclusiveGroupEnabled() {
		throw new UnsupportedOperationException();
	}
	public boolean isMultipleValuesEnabled() {
		throw new UnsupportedOperationException();
	}
	public boolean isNullValueEnabled() {
		throw new UnsupportedOperationException();
	}
	public boolean isRangeLimitEnabled() {
		throw new UnsupportedOperationException();
	}
	public boolean isShowDescriptionOnlyEnabled() {
		throw new UnsupportedOperationException();
	}
	public boolean isSortBasedOnDescEnabled() {
		throw new UnsupportedOperationException();
	}
	public int getGroupNumber() {
		throw new UnsupportedOperationException();
	}
	/**
	 * Counts entries in the current values list. With ReportParameterValues, each addSingleValue
	 * or addRangeValue call adds one entry: after one addSingleValue the size is 1, so this
	 * returns true. An empty list returns false, even when setNoValue(true) has been called on it.
	 * setCurrentValues must run first, because this call dereferences the field.
	 */
	public boolean isCurrentValueSet() {
	    return (m_currentValues.size() > 0);
	}
	public boolean isDefaultValueSet() {
		throw new UnsupportedOperationException();
	}
	public Object getMaximumValue() {
		throw new UnsupportedOperationException();
	}
	public Object getMinimumValue() {
		throw new UnsupportedOperationException();
	}
	public ParameterField getParameterField() {
		throw new UnsupportedOperationException();
	}
	public String getParameterName() {
		return m_name;
	}
	public boolean isPartOfGroup() {
		throw new UnsupportedOperationException();
	}
	public boolean isPromptOnDemandViewing() {
		throw new UnsupportedOperationException();
	}
	public void setPromptOnDemandViewing(boolean bPromptOnDemand) {
		throw new UnsupportedOperationException();
	}
	public String getPrompt() {
		throw new UnsupportedOperationException();
	}
	public String getReportName() {
		return m_reportName;
	}
	public boolean isDiscreteValueSupported() {
		throw new UnsupportedOperationException();
	}
	public boolean isRangeValueSupported() {
		throw new UnsupportedOperationException();
	}
	public boolean isInUse() {
		throw new UnsupportedOperationException();
	}
	public boolean isDynamicCascadePromptAvailable() {
		throw new UnsupportedOperationException();
	}
	public byte[] getDynamicCascadePromptData() {
		throw new UnsupportedOperationException();
	}
	public String getDynamicCascadePromptGroupID() {
		throw new UnsupportedOperationException();
	}
	public String getValueDisplayString(Locale locale) {
		throw new UnsupportedOperationException();
	}
	public int getValueType() {
		throw new UnsupportedOperationException();
	}    
    
    /**
     * The setters are package-private, so only code in this package can fill in the parameter.
     * Each one stores its argument as given, without checks.
     */
    void setParameterName(String name)
    {
        m_name = name;
    }
            
    void setReportName(String name)
    {
        m_reportName = name;
    }
        
    /**
     * Replaces the list that isCurrentValueSet and getCurrentValues work from.
     */
    void setCurrentValues(IReportParameterValues values)
    {
        m_currentValues = values;
    }
    
	public boolean isOptionalPrompt() {
		throw new UnsupportedOperationException();
	}

	public boolean isHiddenPrompt() {
		throw new UnsupportedOperationException();
	}

	public boolean isDataParameter() {
		throw new UnsupportedOperationException();
	}

	public boolean isPrerequisiteInfoAvailable() {
		throw new UnsupportedOperationException();
	}
	
	public boolean isConditionRangeValueSupported() {
		throw new UnsupportedOperationException();
	}

}
