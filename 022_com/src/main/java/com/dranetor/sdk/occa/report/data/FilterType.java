package com.dranetor.sdk.occa.report.data;

/**
 * The role of a filter in a data definition.
 */
public final class FilterType
{
   public static final int _group = 0;
   public static final int _record = 1;
   public static final int _viewTime = 2;
   public static final int _savedData = 3;
   public static final int _unknown = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FilterType group = new FilterType(_group);
   public static final FilterType record = new FilterType(_record);
   public static final FilterType viewTime = new FilterType(_viewTime);
   public static final FilterType savedData = new FilterType(_savedData);
   public static final FilterType unknown = new FilterType(_unknown);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FilterType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FilterType from_int(int value)
   {
      switch(value)
      {
      case _group:
         return group;
      case _record:
         return record;
      case _viewTime:
         return viewTime;
      case _savedData:
         return savedData;
      case _unknown:
         return unknown;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FilterType from_string(String value)
   {
      if(value.equals("Group"))
      {
         return group;
      }
      if(value.equals("Record"))
      {
         return record;
      }
      if(value.equals("ViewTime"))
      {
         return viewTime;
      }
      if(value.equals("SavedData"))
      {
         return savedData;
      }
      if(value.equals("Unknown"))
      {
         return unknown;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      switch(code)
      {
      case _group:
         return "Group";
      case _record:
         return "Record";
      case _viewTime:
         return "ViewTime";
      case _savedData:
         return "SavedData";
      case _unknown:
         return "Unknown";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   /**
    * value function
    * 
    * @return The enum value
    */
   public int value()
   {
      return code;
   }
}
