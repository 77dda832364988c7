package com.dranetor.sdk.occa.report.definition;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Condition formula collection keyed by StringFieldFormatConditionFormulaType. The typed getFormula, setFormula and
 * remove accept only that key type.
 */
public class StringFieldFormatConditionFormulas extends ConditionFormulaCollection
{
  /**
   * Finds the selected formula for a given StringFieldFormatConditionFormulaType in this collection.
   * @param key The enum key name used to locate the formula.
   * @return The formula associated with the key.
   */
  public IConditionFormula getFormula(StringFieldFormatConditionFormulaType key)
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
      this.m_ID = StringFieldFormatConditionFormulaType.from_string(elementValue);
    }
  }

  /**
   * Removes the formula for a given StringFieldFormatConditionFormulaType from this collection.
   * @param key The enum key name used to locate the formula.
   */
  public void remove(StringFieldFormatConditionFormulaType key)
  {
    super.removeFormula(key);
  }

  /**
   * Sets a formula for a given StringFieldFormatConditionFormulaType into this collection.
   * @param key The enum key name used to locate the formula.
   * @param formula The formula to be associated with the key.
   */
  public void setFormula(StringFieldFormatConditionFormulaType key, IConditionFormula formula)
  {
    putFormula(key, formula);
  }
}
