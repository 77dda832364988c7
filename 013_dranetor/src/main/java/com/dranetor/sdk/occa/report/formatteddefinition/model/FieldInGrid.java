package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>FieldInGrid</code> class represents a field inside a grid.
 */
public class FieldInGrid extends Field {
   /**
    * Constructor.
    */
   public FieldInGrid () {
      // Replaces the field kind set by the Field constructor, which has already run by this point.
      this.setObjectType (ReportObjectInstanceKind.fieldInGrid);
   }

   /**
    * The column and row number of the grid in which the field is placed.
    */
   private int columnNumber = 0;
   /**
    * Both start at 0. Nothing here checks them against the grid's size or rejects negative values.
    */
   private int rowNumber = 0;

   /**
    * @return The column number of the grid in which the field is placed.
    */
   public int getColumnNumber ()            { return columnNumber; }
   /**
    * @return The row number of the grid in which the field is placed.
    */
   public int getRowNumber ()               { return rowNumber; }
   /**
    * @param columnNumber The column number of the grid in which the field is placed to assign.
    */
   public void setColumnNumber (int columnNumber)   { this.columnNumber = columnNumber; }
   /**
    * @param rowNumber The row number of the grid in which the field is placed to assign.
    */
   public void setRowNumber (int rowNumber)         { this.rowNumber = rowNumber; }

   /**
    * Returns the textual value of the field, as computed by <code>Field</code>.
    *
    * @return The string representation of the field.
    */
   public String toString () {
      // Grid position is not part of the text; the result is exactly Field's.
      return super.toString ();
      }
   }
