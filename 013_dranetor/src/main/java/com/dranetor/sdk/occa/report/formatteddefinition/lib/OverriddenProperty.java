/*
 * Typed constants naming the two properties, codes 0 and 1, whose overridden state a formatted
 * object reports. from_int, value and toString convert between code, constant and display name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Properties whose overridden state a formatted object reports.
 */
public final class OverriddenProperty
{
   public static final int _fontColor_Color = 0;
   public static final int _fontColor_Font = 1;

   public static final OverriddenProperty fontColor_Color = new OverriddenProperty(_fontColor_Color);
   public static final OverriddenProperty fontColor_Font = new OverriddenProperty(_fontColor_Font);

   private int code = 0;

   /**
    * Private, so the two constants are the only instances and == comparison holds.
    */
   private OverriddenProperty(int value)
   {
      code = value;
   }

   /**
    * Maps a stored code to its constant; an unknown code throws IndexOutOfBoundsException.
    */
   public static final OverriddenProperty from_int(int value)
   {
      // Only 0 and 1 are accepted: from_int(1) returns fontColor_Font, while from_int(2) throws.
      switch(value)
      {
      case _fontColor_Color:
         return fontColor_Color;
      case _fontColor_Font:
         return fontColor_Font;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString()
   {
      switch(code)
      {
      case _fontColor_Color:
         return "FontColor_Color";
      case _fontColor_Font:
         return "FontColor_Font";
      default:
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
