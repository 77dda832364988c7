package com.dranetor.sdk.occa.report.definition;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Condition formulas for a border, keyed by BorderConditionFormulaType through the typed
 * getFormula, setFormula and remove.
 */
public class BorderConditionFormulas extends ConditionFormulaCollection
{
  /**
   * Finds the selected formula for a given BorderConditionFormulaType in this collection.
   * @param key The enum key name used to locate the formula.
   * @return The formula associated with the key.
   */
  public IConditionFormula getFormula(BorderConditionFormulaType key)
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
       // Stores the key of the formula being read in the base class's m_ID. Other
       // elements are neither handled here nor passed on to the base class.
       if (elementName.equals("ID"))
    {
      this.m_ID = BorderConditionFormulaType.from_string(elementValue);
    }
  }

  /**
   * Removes the formula name key for a given BorderConditionFormulaType from this collection.
   * @param key The enum key name used to locate the formula.
   */
  public void remove(BorderConditionFormulaType key)
  {
    super.removeFormula(key);
  }

  /**
   * Sets a formula name key for a given BorderConditionFormulaType into this collection.
   * @param key The enum key name used to locate the formula.
   * @param formula The formula to be associated with the formula name key.
   */
  public void setFormula(BorderConditionFormulaType key, IConditionFormula formula)
  {
    putFormula(key, formula);
  }
}
