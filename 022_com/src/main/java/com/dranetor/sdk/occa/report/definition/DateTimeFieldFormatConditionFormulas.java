/*
 * Holds condition formulas for date-time field formatting, keyed by formula type; get, set and
 * remove each pass straight to the inherited collection methods, and XML reading fills only the
 * type identifier.
 */
package com.dranetor.sdk.occa.report.definition;

import java.util.Map;

import org.xml.sax.Attributes;

public class DateTimeFieldFormatConditionFormulas extends ConditionFormulaCollection
{
	/**
	 * The inherited findFormula decides what an absent type returns.
	 */
	public IConditionFormula getFormula(DateTimeFieldFormatConditionFormulaType FormulaType)
	{
		return findFormula(FormulaType);
	}

	public void readElement(String name, String value, Attributes attributes, Map extraData)
	{
		// Only the ID element is handled here. Its text sets the inherited m_ID.
		if (name.equals("ID"))
		{
			m_ID = DateTimeFieldFormatConditionFormulaType.from_string(value);
		}
	}

	public void remove(DateTimeFieldFormatConditionFormulaType FormulaType)
	{
		removeFormula(FormulaType);
	}

	public void setFormula(DateTimeFieldFormatConditionFormulaType FormulaType, IConditionFormula formula)
	{
		putFormula(FormulaType, formula);
	}
}
