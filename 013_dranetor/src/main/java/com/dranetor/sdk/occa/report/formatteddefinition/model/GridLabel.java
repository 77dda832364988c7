/*
 * Marks a label's cell range on its grid by start and end row and column numbers, inclusive of
 * both ends as the class comment describes, plus a flag for labels without text.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A label of a grid spanning the cells from its start row and column to its end row and column.
 */
public class GridLabel extends GridArea {
   /**
    * All four bounds start at 0, so a label whose bounds are never set spans only the cell at row
    * 0, column 0.
    */
   private short startRowNumber = 0;
   private short startColumnNumber = 0;
   private short endRowNumber = 0;
   private short endColumnNumber = 0;
   private boolean emptyText = false;

   public short getStartRowNumber ()   { return this.startRowNumber; }
   public void setStartRowNumber (short startRowNumber)   { this.startRowNumber = startRowNumber; }

   public short getStartColumnNumber ()   { return this.startColumnNumber; }
   public void setStartColumnNumber (short startColumnNumber)   { this.startColumnNumber = startColumnNumber; }

   public short getEndRowNumber ()   { return this.endRowNumber; }
   public void setEndRowNumber (short endRowNumber)   { this.endRowNumber = endRowNumber; }

   public short getEndColumnNumber ()   { return this.endColumnNumber; }
   public void setEndColumnNumber (short endColumnNumber)   { this.endColumnNumber = endColumnNumber; }

   public boolean isEmptyText ()   { return this.emptyText; }
   public void setIsEmptyText (boolean emptyText)   { this.emptyText = emptyText; }
   }
