package com.dranetor.report.web.viewer;

/**
 * How the grid viewer shows records: as one flat list or grouped by the report's groups.
 * One shared instance a value, so instances compare with ==.
 */
public final class CrGridViewModeEnum
{
   public static final CrGridViewModeEnum crViewModeFlat = new CrGridViewModeEnum("Flat");
   public static final CrGridViewModeEnum crViewModeGroup = new CrGridViewModeEnum("Group");

   private static final CrGridViewModeEnum[] values = {
      crViewModeFlat,
      crViewModeGroup,
   };

   private final String name;

   private CrGridViewModeEnum(String name)
   {
      this.name = name;
   }

   /**
    * The value of a name, as toString writes it; case is ignored.
    * @throws IndexOutOfBoundsException if no value has the name
    */
   public static final CrGridViewModeEnum fromString(String value)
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

   /**
    * Same as toString: the name that fromString reads back.
    */
   public String stringValue()
   {
      return name;
   }

   public String toString()
   {
      return name;
   }
}
