package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Base of the condition formula collections that are keyed by one condition formula type each.
 * The typed getFormula, setFormula and remove of a subclass hand on to findFormula, putFormula and
 * removeFormula; its readElement stores the key of the formula being read in m_ID, which
 * endElement pairs with the formula read.
 */
public abstract class ConditionFormulaCollection extends ConditionFormulas
{
   /**
    * The formula stored under the key, or null.
    */
   protected IConditionFormula findFormula(ConditionFormulaType key)
   {
      return get(key);
   }

   /**
    * Stores the formula under the key and stamps the key onto it; a null formula removes the
    * entry.
    */
   protected void putFormula(ConditionFormulaType key, IConditionFormula formula)
   {
      put(key, formula);
   }

   protected void removeFormula(ConditionFormulaType key)
   {
      remove(key);
   }
}
