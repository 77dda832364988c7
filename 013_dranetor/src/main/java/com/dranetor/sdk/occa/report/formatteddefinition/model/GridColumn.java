package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A column of a grid, with its number and whether it is the grand total column.
 */
public class GridColumn extends GridArea {
   private short columnNumber = 0;
   private boolean grandTotal = false;

   public short getColumnNumber ()   { return this.columnNumber; }
   public void setColumnNumber (short columnNumber)   { this.columnNumber = columnNumber; }

   public boolean isGrandTotal ()   { return this.grandTotal; }
   public void setGrandTotal (boolean grandTotal)   { this.grandTotal = grandTotal; }
   }
