package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The elements (text runs and tabs) of a text line or tab unit, in logical order.
 */
public class ParagraphElements extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public ParagraphElement getParagraphElement (int index)   { return (ParagraphElement)elementAt(index); }
   }
