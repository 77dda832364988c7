package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>OlapGrid</code> class represents an OLAP-Grid object in a
 * <code>FormattedDefinition</code>.
 */
public class OlapGrid extends ReportObject {
   /**
    * Grid.
    */
   private Grid   grid;

   /**
    * Section-Head.
    */
   private OlapGridSectionHead olapGridSectionHead;

   /**
    * Constructor.
    */
   public OlapGrid () {
      // Unlike Grid, which creates its parts up front, the grid and the section head both stay
      // null until set.
      this.setObjectType (ReportObjectInstanceKind.olapGrid);
      }

   /**
    * @return The Grid object.
    */
   public Grid getGrid ()   { return this.grid; }
   /**
    * @return The Section-Head object.
    */
   public OlapGridSectionHead getOlapGridSectionHead () { return this.olapGridSectionHead; }

   /**
    * @param grid The Grid object to assign.
    */
   public void setGrid (Grid grid)   { this.grid = grid; }
   /**
    * @param olapGridSectionHead The Section-Head object to assign.
    */
   public void setOlapGridSectionHead (OlapGridSectionHead olapGridSectionHead) { this.olapGridSectionHead = olapGridSectionHead; }

   /**
    * @return The string representation of the OLAP-grid, as given by <code>ReportObject</code>.
    */
   public String toString () {
      // Text comes from ReportObject. The grid and section head are not included.
      return super.toString();
      }
   }
