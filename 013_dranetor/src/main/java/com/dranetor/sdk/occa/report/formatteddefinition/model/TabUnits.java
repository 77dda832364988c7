package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The tab units of a text line.
 */
public class TabUnits extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public TabUnit getTabUnit (int index)   { return (TabUnit)elementAt(index); }
   }
