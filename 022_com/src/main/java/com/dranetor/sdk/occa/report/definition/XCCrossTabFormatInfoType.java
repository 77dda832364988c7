package com.dranetor.sdk.occa.report.definition;

/**
 * Part of a cross-tab that a cross-tab format info describes.
 */
public final class XCCrossTabFormatInfoType
{
   public static final int _DATA = 0;
   public static final int _ROW = 1;
   public static final int _COLUMN = 2;
   public static final int _CORNER = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final XCCrossTabFormatInfoType DATA = new XCCrossTabFormatInfoType(_DATA);
   public static final XCCrossTabFormatInfoType ROW = new XCCrossTabFormatInfoType(_ROW);
   public static final XCCrossTabFormatInfoType COLUMN = new XCCrossTabFormatInfoType(_COLUMN);
   public static final XCCrossTabFormatInfoType CORNER = new XCCrossTabFormatInfoType(_CORNER);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private XCCrossTabFormatInfoType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final XCCrossTabFormatInfoType from_int(int value)
   {
      switch(value)
      {
      case _DATA:
         return DATA;
      case _ROW:
         return ROW;
      case _COLUMN:
         return COLUMN;
      case _CORNER:
         return CORNER;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final XCCrossTabFormatInfoType from_string(String value)
   {
      if(value.equals("DATA"))
      {
         return DATA;
      }
      if(value.equals("ROW"))
      {
         return ROW;
      }
      if(value.equals("COLUMN"))
      {
         return COLUMN;
      }
      if(value.equals("CORNER"))
      {
         return CORNER;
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
      case _DATA:
         return "DATA";
      case _ROW:
         return "ROW";
      case _COLUMN:
         return "COLUMN";
      case _CORNER:
         return "CORNER";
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
