package com.dranetor.report.web.viewer;

/**
 * The unit of a width given to the viewer (e.g. the group tree's): pixels or a percentage of the viewer's width.
 * One shared instance a value, so instances compare with ==.
 */
public final class CrHtmlUnitEnum
{
   public static final CrHtmlUnitEnum crHtmlUnitPixel = new CrHtmlUnitEnum("Pixel");
   public static final CrHtmlUnitEnum crHtmlUnitPercentage = new CrHtmlUnitEnum("Percentage");

   private static final CrHtmlUnitEnum[] values = {
      crHtmlUnitPixel,
      crHtmlUnitPercentage,
   };

   private final String name;

   private CrHtmlUnitEnum(String name)
   {
      this.name = name;
   }

   /**
    * The value of a name, as toString writes it; case is ignored.
    * @throws IndexOutOfBoundsException if no value has the name
    */
   public static final CrHtmlUnitEnum fromString(String value)
   {
      for(int i = 0; i < values.length; i++)
      {
         if(values[i].name.equalsIgnoreCase(value))
         {
            return values[i];
         }
      }
      throw new IndexOutOfBoundsException(value);
   }

   public String toString()
   {
      return name;
   }
}
