package com.dranetor.sdk.occa.report.definition;

/**
 * Whether an OLAP member is shown by its key or by its text.
 */
public final class MemberDisplayFormat
{
   public static final int _key = 0;
   public static final int _text = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final MemberDisplayFormat key = new MemberDisplayFormat(_key);
   public static final MemberDisplayFormat text = new MemberDisplayFormat(_text);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private MemberDisplayFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final MemberDisplayFormat from_int(int value)
   {
      switch(value)
      {
      case _key:
         return key;
      case _text:
         return text;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final MemberDisplayFormat from_string(String value)
   {
      if(value.equals("Key"))
      {
         return key;
      }
      if(value.equals("Text"))
      {
         return text;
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
      case _key:
         return "Key";
      case _text:
         return "Text";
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
