package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The formatted lines of a paragraph, from top to bottom.
 */
public class TextLines extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public TextLine getTextLine (int index)   { return (TextLine)elementAt(index); }
   }
