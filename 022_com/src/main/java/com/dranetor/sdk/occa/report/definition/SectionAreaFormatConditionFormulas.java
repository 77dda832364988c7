/*
 * Stores section area condition formulas keyed by SectionAreaFormatConditionFormulaType, with get,
 * set and remove each passing the type to the inherited collection methods.
 */
package com.dranetor.sdk.occa.report.definition;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * 
 * Section conditional formula list
 *
 */
public class SectionAreaFormatConditionFormulas extends ConditionFormulaCollection 
{
   public SectionAreaFormatConditionFormulas()
   {
   }

   public IConditionFormula getFormula(SectionAreaFormatConditionFormulaType which)
   {
      return this.findFormula(which);
   }

   public void readElement(String localName, String charData, Attributes attr, Map idMap)
   {
      // Only an "ID" element is read, and its text goes through from_string, so an unknown name
      // throws IllegalArgumentException; all other element names are ignored.
      if (localName.equals("ID"))
         m_ID = SectionAreaFormatConditionFormulaType.from_string(charData);
   }

   public void remove(SectionAreaFormatConditionFormulaType which)
   {
      super.removeFormula(which);
   }

   public void setFormula(SectionAreaFormatConditionFormulaType which, IConditionFormula cf)
   {
      this.putFormula(which, cf);
   }

}
