package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Grid</code> class represents a grid in a
 * <code>FormattedDefinition</code>. It holds the grid areas, the grid lines
 * and a collection of report objects.
 */
public class Grid extends ReportObject {
   /**
    * Constructor.
    */
   public Grid () {
      // The three members below are created with the object, so their getters return null only if
      // a setter was given null.
      this.setObjectType (ReportObjectInstanceKind.grid);
      }

   /**
    * Grid areas.
    */
   private GridAreas   gridAreas           = new GridAreas ();

   /**
    * Grid lines.
    */
   private GridLines   gridLines           = new GridLines();

   /**
    * Report objects in the section-grid.
    */
   private ReportObjects inGridReportObjects = new ReportObjects();

   /**
    * @return Struct defining the grid areas.
    */
   public GridAreas getGridAreas ()   { return this.gridAreas; }
   /**
    * @return Struct defining the grid lines.
    */
   public GridLines getGridLines ()   { return this.gridLines; }
   /**
    * @return The collection of the report objects in the section-grid.
    */
   public ReportObjects getInGridReportObjects ()   { return this.inGridReportObjects; }

   /**
    * @param gridAreas Struct defining the grid areas to assign.
    */
   public void setGridAreas (GridAreas gridAreas)       { this.gridAreas = gridAreas; }
   /**
    * @param gridLines Struct defining the grid lines to assign.
    */
   public void setGridLines (GridLines gridLines)       { this.gridLines = gridLines; }
   /**
    * @param inGridReportObjects The collection of the report objects in the section-grid to assign.
    */
   public void setInGridReportObjects (ReportObjects inGridReportObjects) { this.inGridReportObjects = inGridReportObjects; }

   /**
    * @return The string representation of the grid, as given by <code>ReportObject</code>.
    */
   public String toString () {
      // Text comes from ReportObject. The grid areas, lines and contained objects are not
      // included.
      return super.toString();
      }
   }
