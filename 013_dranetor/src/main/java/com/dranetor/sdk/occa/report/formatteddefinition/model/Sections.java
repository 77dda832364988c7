package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The sections of a formatted page, from top to bottom.
 */
public class Sections extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public Section getSection (int index)   { return (Section)elementAt(index); }
   }
