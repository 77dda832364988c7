/*
 * Fixed set of twelve cross-tab grid lines, each a shared instance that holds an int code from 0
 * to 11. The code and the name string are the two outside forms: value and toString write them,
 * and from_int and from_string read them back to the same shared instance. Because no new instance
 * is ever made after class initialization, callers can compare with ==. A code or name that is not
 * listed throws instead of yielding an instance.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * A grid line of a cross-tab. The code is the index of the line's options in
 * CrossTabGridLineFormattingInfo, which holds 20 entries, so every code stays below 20.
 */
public final class CrossTabGridLineType
{
   /**
    * Codes run from 0 with no gaps, so the twelve values are 0 to 11. Each even code names a
    * Vertical line and the next odd code the Horizontal line with the same prefix; for example, 4
    * is CellVertical and 5 is CellHorizontal.
    */
   public static final int _rowLabelVertical = 0;
   public static final int _rowLabelHorizontal = 1;
   public static final int _columnLabelVertical = 2;
   public static final int _columnLabelHorizontal = 3;
   public static final int _cellVertical = 4;
   public static final int _cellHorizontal = 5;
   public static final int _rowTotalVertical = 6;
   public static final int _rowTotalHorizontal = 7;
   public static final int _columnTotalVertical = 8;
   public static final int _columnTotalHorizontal = 9;
   public static final int _grandTotalVertical = 10;
   /**
    * 11 is the highest code. A new line type needs a new code, its own instance, and a case in
    * from_int, from_string and toString. Without all three, that conversion throws, or toString
    * returns null.
    */
   public static final int _grandTotalHorizontal = 11;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CrossTabGridLineType rowLabelVertical = new CrossTabGridLineType(_rowLabelVertical);
   public static final CrossTabGridLineType rowLabelHorizontal = new CrossTabGridLineType(_rowLabelHorizontal);
   public static final CrossTabGridLineType columnLabelVertical = new CrossTabGridLineType(_columnLabelVertical);
   public static final CrossTabGridLineType columnLabelHorizontal = new CrossTabGridLineType(_columnLabelHorizontal);
   public static final CrossTabGridLineType cellVertical = new CrossTabGridLineType(_cellVertical);
   public static final CrossTabGridLineType cellHorizontal = new CrossTabGridLineType(_cellHorizontal);
   public static final CrossTabGridLineType rowTotalVertical = new CrossTabGridLineType(_rowTotalVertical);
   public static final CrossTabGridLineType rowTotalHorizontal = new CrossTabGridLineType(_rowTotalHorizontal);
   public static final CrossTabGridLineType columnTotalVertical = new CrossTabGridLineType(_columnTotalVertical);
   public static final CrossTabGridLineType columnTotalHorizontal = new CrossTabGridLineType(_columnTotalHorizontal);
   public static final CrossTabGridLineType grandTotalVertical = new CrossTabGridLineType(_grandTotalVertical);
   /**
    * All twelve instances are built once, when the class is initialized, in declaration order,
    * each from its int constant.
    */
   public static final CrossTabGridLineType grandTotalHorizontal = new CrossTabGridLineType(_grandTotalHorizontal);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private CrossTabGridLineType (int value)
   {
      // The value is not checked here, because only the twelve constants above call this private
      // constructor, each with its own code.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final CrossTabGridLineType from_int(int value)
   {
      // The case labels are the compile-time int constants. The existing instance is returned,
      // never a new one, so from_int(5) == cellHorizontal holds.
      switch(value)
      {
      case _rowLabelVertical:
         return rowLabelVertical;
      case _rowLabelHorizontal:
         return rowLabelHorizontal;
      case _columnLabelVertical:
         return columnLabelVertical;
      case _columnLabelHorizontal:
         return columnLabelHorizontal;
      case _cellVertical:
         return cellVertical;
      case _cellHorizontal:
         return cellHorizontal;
      case _rowTotalVertical:
         return rowTotalVertical;
      case _rowTotalHorizontal:
         return rowTotalHorizontal;
      case _columnTotalVertical:
         return columnTotalVertical;
      case _columnTotalHorizontal:
         return columnTotalHorizontal;
      case _grandTotalVertical:
         return grandTotalVertical;
      case _grandTotalHorizontal:
         return grandTotalHorizontal;
      default:
         // Any code outside 0 to 11, such as -1 or 12, throws IndexOutOfBoundsException rather
         // than returning null.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final CrossTabGridLineType from_string(String value)
   {
      // Names are tested in code order and the first match returns. A null value throws
      // NullPointerException at this first equals call, and a name whose case differs, such as
      // rowLabelVertical, matches nothing.
      if(value.equals("RowLabelVertical"))
      {
         return rowLabelVertical;
      }
      if(value.equals("RowLabelHorizontal"))
      {
         return rowLabelHorizontal;
      }
      if(value.equals("ColumnLabelVertical"))
      {
         return columnLabelVertical;
      }
      if(value.equals("ColumnLabelHorizontal"))
      {
         return columnLabelHorizontal;
      }
      if(value.equals("CellVertical"))
      {
         return cellVertical;
      }
      if(value.equals("CellHorizontal"))
      {
         return cellHorizontal;
      }
      if(value.equals("RowTotalVertical"))
      {
         return rowTotalVertical;
      }
      if(value.equals("RowTotalHorizontal"))
      {
         return rowTotalHorizontal;
      }
      if(value.equals("ColumnTotalVertical"))
      {
         return columnTotalVertical;
      }
      if(value.equals("ColumnTotalHorizontal"))
      {
         return columnTotalHorizontal;
      }
      if(value.equals("GrandTotalVertical"))
      {
         return grandTotalVertical;
      }
      if(value.equals("GrandTotalHorizontal"))
      {
         return grandTotalHorizontal;
      }
      // Reached for any name that is not listed, including one with surrounding spaces, because
      // the input is neither trimmed nor case-folded.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Each string returned here is the one from_string tests for, so from_string(x.toString())
      // returns x for every instance.
      switch(code)
      {
      case _rowLabelVertical:
         return "RowLabelVertical";
      case _rowLabelHorizontal:
         return "RowLabelHorizontal";
      case _columnLabelVertical:
         return "ColumnLabelVertical";
      case _columnLabelHorizontal:
         return "ColumnLabelHorizontal";
      case _cellVertical:
         return "CellVertical";
      case _cellHorizontal:
         return "CellHorizontal";
      case _rowTotalVertical:
         return "RowTotalVertical";
      case _rowTotalHorizontal:
         return "RowTotalHorizontal";
      case _columnTotalVertical:
         return "ColumnTotalVertical";
      case _columnTotalHorizontal:
         return "ColumnTotalHorizontal";
      case _grandTotalVertical:
         return "GrandTotalVertical";
      case _grandTotalHorizontal:
         return "GrandTotalHorizontal";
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
      // The returned code, from 0 to 11, is the form that from_int maps back to this same
      // instance.
      return code;
   }
}
