package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The lines drawn on a formatted page.
 */
public class Lines extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public Line getLine (int index)   { return (Line)elementAt(index); }
   }
