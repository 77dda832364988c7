package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The areas (rows, columns and labels) of a grid.
 */
public class GridAreas extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public GridArea getGridArea (int index)   { return (GridArea)elementAt(index); }
   }
