package com.dranetor.sdk.occa.report.gridcontent;

/**
 * In which views of a grid a column shows: in all of them, only in the flat view, or only in the
 * group view at the column's group level.
 */
public final class CrColumnVisibilityEnum
{
   public static final int _crColumnVisibilityAll = 0;
   public static final int _crColumnVisibilityFlat = 1;
   public static final int _crColumnVisibilityGroup = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CrColumnVisibilityEnum crColumnVisibilityAll = new CrColumnVisibilityEnum(_crColumnVisibilityAll);
   public static final CrColumnVisibilityEnum crColumnVisibilityFlat = new CrColumnVisibilityEnum(_crColumnVisibilityFlat);
   public static final CrColumnVisibilityEnum crColumnVisibilityGroup = new CrColumnVisibilityEnum(_crColumnVisibilityGroup);

   private int code = 0;

   private CrColumnVisibilityEnum (int value)
   {
      code = value;
   }

   public static final CrColumnVisibilityEnum from_int(int value)
   {
      switch(value)
      {
      case _crColumnVisibilityAll:
         return crColumnVisibilityAll;
      case _crColumnVisibilityFlat:
         return crColumnVisibilityFlat;
      case _crColumnVisibilityGroup:
         return crColumnVisibilityGroup;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * The exact, case-sensitive inverse of toString.
    */
   public static final CrColumnVisibilityEnum from_string(String value)
   {
      if(value.equals("All"))
      {
         return crColumnVisibilityAll;
      }
      if(value.equals("Flat"))
      {
         return crColumnVisibilityFlat;
      }
      if(value.equals("Group"))
      {
         return crColumnVisibilityGroup;
      }
      throw new IllegalArgumentException();
   }

   public String toString()
   {
      switch(code)
      {
      case _crColumnVisibilityAll:
         return "All";
      case _crColumnVisibilityFlat:
         return "Flat";
      case _crColumnVisibilityGroup:
         return "Group";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
