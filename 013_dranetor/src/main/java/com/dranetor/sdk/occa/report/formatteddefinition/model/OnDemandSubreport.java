package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>OnDemandSubreport</code> class represents an on-demand subreport
 * object in a <code>FormattedDefinition</code>.
 */
public class OnDemandSubreport extends SubreportBase {

private String   displayText;
/**
 * Starts at 0, and displayText starts at null. An unset index reads the same as index 0.
 */
private int      subreportIndex;

   /**
    * @return The display text
    */
public String getDisplayText() {
   return this.displayText;
   }

   /**
    * @return The index of the sub report.
    */
public int getSubreportIndex () {
   return this.subreportIndex;
   }

   /**
    * @param displayText The display text.
    */
public void setDisplayText (String displayText) {
   this.displayText = displayText;
   }

   /**
    * @param subreportIndex The index of the subreport
    */
public void setSubreportIndex (int subreportIndex) {
   this.subreportIndex = subreportIndex;
   }

   /**
    * @return The string representation of the sub report, as given by <code>SubreportBase</code>.
    */
public String toString () {
   // Neither the display text nor the index appears in this text.
   return super.toString();
   }
}
