package com.dranetor.sdk.occa.report.data;

/**
 * Whether a table join is enforced.
 */
public final class TableJoinEnforced
{
   public static final int _notEnforced = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TableJoinEnforced notEnforced = new TableJoinEnforced(_notEnforced);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TableJoinEnforced (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TableJoinEnforced from_int(int value)
   {
      switch(value)
      {
      case _notEnforced:
         return notEnforced;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TableJoinEnforced from_string(String value)
   {
      if(value.equals("NotEnforced"))
      {
         return notEnforced;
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
      case _notEnforced:
         return "NotEnforced";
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
