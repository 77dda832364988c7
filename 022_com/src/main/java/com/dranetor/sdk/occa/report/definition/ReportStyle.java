package com.dranetor.sdk.occa.report.definition;

/**
 * A predefined look that can be applied to a whole report; none means that no style has been
 * applied.
 */
public final class ReportStyle
{
   public static final int _none = 0;
   public static final int _standard = 1;
   public static final int _dropTable = 2;
   public static final int _shade = 3;
   public static final int _maroonTealBox = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ReportStyle none = new ReportStyle(_none);
   public static final ReportStyle standard = new ReportStyle(_standard);
   public static final ReportStyle dropTable = new ReportStyle(_dropTable);
   public static final ReportStyle shade = new ReportStyle(_shade);
   public static final ReportStyle maroonTealBox = new ReportStyle(_maroonTealBox);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ReportStyle (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ReportStyle from_int(int value)
   {
      switch(value)
      {
      case _none:
         return none;
      case _standard:
         return standard;
      case _dropTable:
         return dropTable;
      case _shade:
         return shade;
      case _maroonTealBox:
         return maroonTealBox;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ReportStyle from_string(String value)
   {
      if(value.equals("None"))
      {
         return none;
      }
      if(value.equals("Standard"))
      {
         return standard;
      }
      if(value.equals("DropTable"))
      {
         return dropTable;
      }
      if(value.equals("Shade"))
      {
         return shade;
      }
      if(value.equals("MaroonTealBox"))
      {
         return maroonTealBox;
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
      case _standard:
         return "Standard";
      case _dropTable:
         return "DropTable";
      case _shade:
         return "Shade";
      case _maroonTealBox:
         return "MaroonTealBox";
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
