package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The lines of a grid.
 */
public class GridLines extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public GridLine getGridLine (int index)   { return (GridLine)elementAt(index); }
   }
