package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A row of a grid, with its number and whether it is the grand total row.
 */
public class GridRow extends GridArea {
   private short rowNumber = 0;
   private boolean grandTotal = false;

   public short getRowNumber ()   { return this.rowNumber; }
   public void setRowNumber (short rowNumber)   { this.rowNumber = rowNumber; }

   public boolean isGrandTotal ()   { return this.grandTotal; }
   public void setGrandTotal (boolean grandTotal)   { this.grandTotal = grandTotal; }
   }
