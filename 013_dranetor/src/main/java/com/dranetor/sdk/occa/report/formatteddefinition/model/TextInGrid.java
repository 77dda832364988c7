package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>TextInGrid</code> class is a text object placed in a cell of a grid.
 */
public class TextInGrid extends Text {
   private short columnNumber = 0;
   private short rowNumber = 0;

   public TextInGrid () {
      this.setObjectType (ReportObjectInstanceKind.textInGrid);
      }

   public short getColumnNumber ()   { return this.columnNumber; }
   public void setColumnNumber (short columnNumber)   { this.columnNumber = columnNumber; }

   public short getRowNumber ()   { return this.rowNumber; }
   public void setRowNumber (short rowNumber)   { this.rowNumber = rowNumber; }
   }
