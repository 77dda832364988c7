package com.dranetor.report.web.viewer;

/**
 * What the tool panel beside the report shows: the group tree or nothing.
 * One shared instance a value, so instances compare with ==.
 */
public final class CrToolPanelViewTypeEnum
{
   public static final CrToolPanelViewTypeEnum groupTree = new CrToolPanelViewTypeEnum("GroupTree");
   public static final CrToolPanelViewTypeEnum none = new CrToolPanelViewTypeEnum("None");

   private static final CrToolPanelViewTypeEnum[] values = {
      groupTree,
      none,
   };

   private final String name;

   private CrToolPanelViewTypeEnum(String name)
   {
      this.name = name;
   }

   /**
    * The value of a name, as toString writes it; case is ignored.
    * @throws IndexOutOfBoundsException if no value has the name
    */
   public static final CrToolPanelViewTypeEnum fromString(String value)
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
