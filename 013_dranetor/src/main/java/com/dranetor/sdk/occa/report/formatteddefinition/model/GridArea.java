package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

/**
 * The <code>GridArea</code> class is a rectangle of a grid (a row, a column or a label), placed
 * relative to the grid, with its background colour.
 */
public class GridArea extends ReportObjectBase {
   private CrColor backColor = null;

   public CrColor getBackColor ()   { return this.backColor; }
   public void setBackColor (CrColor backColor)   { this.backColor = backColor; }
   }
