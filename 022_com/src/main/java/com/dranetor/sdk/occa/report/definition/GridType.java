package com.dranetor.sdk.occa.report.definition;

/**
 * Grid lines drawn for an axis of a chart.
 */
public final class GridType
{
   public static final int _none = 0;
   public static final int _minor = 1;
   public static final int _major = 2;
   public static final int _majorAndMinor = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final GridType none = new GridType(_none);
   public static final GridType minor = new GridType(_minor);
   public static final GridType major = new GridType(_major);
   public static final GridType majorAndMinor = new GridType(_majorAndMinor);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private GridType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final GridType from_int(int value)
   {
      switch(value)
      {
      case _none:
         return none;
      case _minor:
         return minor;
      case _major:
         return major;
      case _majorAndMinor:
         return majorAndMinor;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final GridType from_string(String value)
   {
      if(value.equals("None"))
      {
         return none;
      }
      if(value.equals("Minor"))
      {
         return minor;
      }
      if(value.equals("Major"))
      {
         return major;
      }
      if(value.equals("MajorAndMinor"))
      {
         return majorAndMinor;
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
      case _none:
         return "None";
      case _minor:
         return "Minor";
      case _major:
         return "Major";
      case _majorAndMinor:
         return "MajorAndMinor";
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
