package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The boxes drawn on a formatted page.
 */
public class Boxes extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public Box getBox (int index)   { return (Box)elementAt(index); }
   }
