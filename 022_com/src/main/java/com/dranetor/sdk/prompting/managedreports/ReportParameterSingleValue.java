/*
 * Carries one discrete parameter value as a string, along with a description, a
 * show-description-only flag, a null flag, a separate display value and a list of ancestors. Each
 * field is read and written on its own; no value is worked out from another.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ReportParameterSingleValue implements IReportParameterSingleValue, IReportParameterValue
{
    private String m_value;
    private boolean m_showDescOnly = false;
    private String m_desc;
    private boolean m_isNull = false;
    /**
     * Holds a read-only view made by setAncestors, or null. Because it is a view, changes to the
     * caller's list still show through getAncestors.
     */
    private List<String> ancestors;
    
    /**
     * Set only through setDisplayValue. It is never derived from m_value.
     */
    private String m_displayValue;

    /**
     * ReportParameterValues.addSingleValue uses this constructor. Every field stays null or false
     * until the setters run.
     */
    ReportParameterSingleValue()
    {
    }
    
    /**
     * Only the null flag is set here; m_value stays null.
     */
    ReportParameterSingleValue(boolean isNull)
    {
    	m_isNull = isNull;
    }

    ReportParameterSingleValue(String value)
    {
        m_value = value;
    }

	public String getDescription()
	{
	    return m_desc;
	}

	public ParameterFieldValue getParameterFieldValue(int valueType) {
	    throw new UnsupportedOperationException();
	}

	public void setDescription(String desc) {
	    m_desc = desc;
	}

	public boolean isShowDescriptionOnly() {
	    return m_showDescOnly;
	}

	public void setShowDescriptionOnly(boolean bShowDescriptionOnly) {
	    m_showDescOnly = bShowDescriptionOnly;
	}

	public String getValue() {
		return m_value;
	}
	
	public List<String> getAncestors() {
		return ancestors;
	}

	public boolean isNull() {
		return m_isNull;
	}

	public void setNull(boolean isNull) {
        m_isNull = isNull;
	}

	public void setValue(String val) {
		m_value = val;
	}
	
	/**
	 * A null argument is stored as null. Any other list is wrapped so that callers of getAncestors
	 * cannot change it.
	 */
	public void setAncestors(List<String> ancestors) {
		this.ancestors = ancestors == null ? null : Collections.unmodifiableList(ancestors);
	}

	public String makeDisplayString(Locale locale) {
	    throw new UnsupportedOperationException();
	}

	public void setDisplayValue(String val) {
	    m_displayValue = val;
	}

	public String getDisplayValue() {
	    return m_displayValue;
	}

}
