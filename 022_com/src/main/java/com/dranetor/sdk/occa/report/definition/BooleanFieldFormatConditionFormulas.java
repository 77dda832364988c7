package com.dranetor.sdk.occa.report.definition;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Condition formula collection keyed by BooleanFieldFormatConditionFormulaType. The typed
 * getFormula, setFormula and remove accept only that key type.
 */
public class BooleanFieldFormatConditionFormulas extends ConditionFormulaCollection
{
  /**
   * Finds the selected formula for a given BooleanFieldFormatConditionFormulaType in this collection.
   * @param key The enum key name used to locate the formula.
   * @return The formula associated with the key.
   */
  public IConditionFormula getFormula(BooleanFieldFormatConditionFormulaType key)
  {
    return findFormula(key);
  }

  /**
   * Called to notify an object that an element End Tag and it's associated value has been found.
   * @param elementName The element's tag name that has just been read.
   * @param elementValue The value for this element.
   * @param idMap A map that is used to resolve object references from id.
   */
  public void readElement(String elementName, 
                       String elementValue, 
                       Attributes attributes, 
                       Map idMap)
  {
       // Only the ID element is handled: it stores the key of the formula being read in the base
       // class's m_ID. Other elements are neither handled here nor passed on to the
       // base class's readElement.
       if (elementName.equals("ID"))
    {
      this.m_ID = BooleanFieldFormatConditionFormulaType.from_string(elementValue);
    }
  }

  /**
   * Removes the formula name key for a given BooleanFieldFormatConditionFormulaType from this collection.
   * @param key The enum key name used to locate the formula.
   */
  public void remove(BooleanFieldFormatConditionFormulaType key)
  {
    super.removeFormula(key);
  }

  /**
   * Sets a formula name key for a given BooleanFieldFormatConditionFormulaType into this collection.
   * @param key The enum key name used to locate the formula.
   * @param formula The formula to be associated with the formula name key.
   */
  public void setFormula(BooleanFieldFormatConditionFormulaType key, IConditionFormula formula)
  {
    putFormula(key, formula);
  }
}
