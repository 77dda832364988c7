package com.dranetor.sdk.occa.report.definition;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Condition formula collection keyed by TimeFieldFormatConditionFormulaType. The typed getFormula, setFormula and
 * remove accept only that key type.
 */
public class TimeFieldFormatConditionFormulas extends ConditionFormulaCollection
{
  /**
   * Finds the selected formula for a given TimeFieldFormatConditionFormulaType in this collection.
   * @param key The enum key name used to locate the formula.
   * @return The formula associated with the key.
   */
  public IConditionFormula getFormula(TimeFieldFormatConditionFormulaType key)
  {
    return findFormula(key);
  }

  /**
   * Reads the ID element, the key of the formula being read, into m_ID.
   */
  public void readElement(String elementName,
                       String elementValue,
                       Attributes attributes,
                       Map idMap)
  {
    if (elementName.equals("ID"))
    {
      this.m_ID = TimeFieldFormatConditionFormulaType.from_string(elementValue);
    }
  }

  /**
   * Removes the formula for a given TimeFieldFormatConditionFormulaType from this collection.
   * @param key The enum key name used to locate the formula.
   */
  public void remove(TimeFieldFormatConditionFormulaType key)
  {
    super.removeFormula(key);
  }

  /**
   * Sets a formula for a given TimeFieldFormatConditionFormulaType into this collection.
   * @param key The enum key name used to locate the formula.
   * @param formula The formula to be associated with the key.
   */
  public void setFormula(TimeFieldFormatConditionFormulaType key, IConditionFormula formula)
  {
    putFormula(key, formula);
  }
}
