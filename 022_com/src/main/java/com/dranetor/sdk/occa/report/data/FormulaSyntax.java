package com.dranetor.sdk.occa.report.data;

/**
 * The syntax of a formula. SQL expressions use the value -1; the formula controllers accept only
 * the values 1, 2 and -1.
 */
public final class FormulaSyntax
{
   public static final int _crystal = 2;
   public static final int _SQL = -1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FormulaSyntax crystal = new FormulaSyntax(_crystal);
   public static final FormulaSyntax SQL = new FormulaSyntax(_SQL);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FormulaSyntax (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FormulaSyntax from_int(int value)
   {
      switch(value)
      {
      case _crystal:
         return crystal;
      case _SQL:
         return SQL;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FormulaSyntax from_string(String value)
   {
      if(value.equals("Crystal"))
      {
         return crystal;
      }
      if(value.equals("SQL"))
      {
         return SQL;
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
      case _crystal:
         return "Crystal";
      case _SQL:
         return "SQL";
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
