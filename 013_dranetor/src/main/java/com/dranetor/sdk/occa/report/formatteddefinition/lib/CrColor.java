package com.dranetor.sdk.occa.report.formatteddefinition.lib;

import java.awt.Color;

/**
 * A colour of the formatted page, kept as the page stream stores it: red in the least significant
 * byte, then green, then blue. The value -1 means no colour (the stream's unreadable colour).
 */
public class CrColor
{
   public static final CrColor WHITE = new CrColor(0xFFFFFF);

   private int value;

   public CrColor(int value)
   {
      this.value = value;
   }

   public int getValue()
   {
      return this.value;
   }

   /**
    * @return false for the "no colour" value -1.
    */
   public boolean hasColor()
   {
      return this.value != -1;
   }

   public int getRed()
   {
      return this.value & 0xFF;
   }

   public int getGreen()
   {
      return (this.value >> 8) & 0xFF;
   }

   public int getBlue()
   {
      return (this.value >> 16) & 0xFF;
   }

   /**
    * "No colour" becomes a fully transparent colour.
    */
   public Color toAwtColor()
   {
      if (!hasColor())
         return new Color(0, 0, 0, 0);
      return new Color(getRed(), getGreen(), getBlue());
   }

   /**
    * @return the colour as an HTML value, for example #FF8010; "transparent" for no colour.
    */
   public String toHtml()
   {
      if (!hasColor())
         return "transparent";
      String hex = Integer.toHexString((getRed() << 16) | (getGreen() << 8) | getBlue()).toUpperCase();
      while (hex.length() < 6)
         hex = "0" + hex;
      return "#" + hex;
   }

   public boolean equals(Object object)
   {
      return (object instanceof CrColor) && ((CrColor)object).value == this.value;
   }

   public int hashCode()
   {
      return this.value;
   }

   public String toString()
   {
      return toHtml();
   }
}
