package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The paragraphs of a text object, in order.
 */
public class Paragraphs extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public Paragraph getParagraph (int index)   { return (Paragraph)elementAt(index); }
   }
