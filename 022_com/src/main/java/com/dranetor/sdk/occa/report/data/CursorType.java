package com.dranetor.sdk.occa.report.data;

/**
 * The access a rowset cursor gives.
 */
public final class CursorType
{
   public static final int _readOnly = 0;
   public static final int _readAndWrite = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CursorType readOnly = new CursorType(_readOnly);
   public static final CursorType readAndWrite = new CursorType(_readAndWrite);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private CursorType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final CursorType from_int(int value)
   {
      switch(value)
      {
      case _readOnly:
         return readOnly;
      case _readAndWrite:
         return readAndWrite;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final CursorType from_string(String value)
   {
      if(value.equals("ReadOnly"))
      {
         return readOnly;
      }
      if(value.equals("ReadAndWrite"))
      {
         return readAndWrite;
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
      case _readOnly:
         return "ReadOnly";
      case _readAndWrite:
         return "ReadAndWrite";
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
