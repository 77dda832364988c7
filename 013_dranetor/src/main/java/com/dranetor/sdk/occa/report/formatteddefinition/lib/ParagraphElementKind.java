/*
 * Typed constants for a paragraph element's kind: 0 unknown, 1 text and 2 tab. The tab and text
 * element records set their kind from these at construction. from_int, value and toString convert
 * between code, constant and name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Kind of a paragraph element: text runs and tabs.
 */
public final class ParagraphElementKind
{
   public static final int _unknown = 0;
   public static final int _text = 1;
   public static final int _tab = 2;

   public static final ParagraphElementKind unknown = new ParagraphElementKind(_unknown);
   public static final ParagraphElementKind text = new ParagraphElementKind(_text);
   public static final ParagraphElementKind tab = new ParagraphElementKind(_tab);

   private int code = 0;

   /**
    * Private, so the three constants are the only instances.
    */
   private ParagraphElementKind(int value)
   {
      code = value;
   }

   /**
    * Maps a stored code to its constant; an unknown code throws IndexOutOfBoundsException.
    */
   public static final ParagraphElementKind from_int(int value)
   {
      // For example, from_int(2) returns tab, and any code above 2 or below 0 throws.
      switch(value)
      {
      case _unknown:
         return unknown;
      case _text:
         return text;
      case _tab:
         return tab;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString()
   {
      switch(code)
      {
      case _unknown:
         return "Unknown";
      case _text:
         return "Text";
      case _tab:
         return "Tab";
      default:
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
