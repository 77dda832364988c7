package com.dranetor.sdk.occa.report.data;

/**
 * The operator that links two fields of a table link.
 */
public final class FieldLinkOperator
{
   public static final int _equalLink = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FieldLinkOperator equalLink = new FieldLinkOperator(_equalLink);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FieldLinkOperator (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FieldLinkOperator from_int(int value)
   {
      switch(value)
      {
      case _equalLink:
         return equalLink;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FieldLinkOperator from_string(String value)
   {
      if(value.equals("EqualLink"))
      {
         return equalLink;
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
      case _equalLink:
         return "EqualLink";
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
