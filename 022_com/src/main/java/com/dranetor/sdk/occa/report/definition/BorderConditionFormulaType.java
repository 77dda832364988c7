/*
 * Defines nine border settings that a condition formula can apply to, as a closed set of shared
 * instances with codes 0 to 8. from_int maps a code and from_string maps a name to the matching
 * instance; toString and value go the other way, so a name or code read back returns the same
 * object that was written. It implements ConditionFormulaType, so its instances can be passed
 * wherever that interface is expected.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a border.
 */
public final class BorderConditionFormulaType implements ConditionFormulaType
{
   /**
    * Codes run 0 to 8 with no gaps. Adding one needs a constant here, an instance below, a case in
    * from_int and toString, and a test in from_string, or the round trip breaks.
    */
   public static final int _leftLineStyle = 0;
   public static final int _rightLineStyle = 1;
   public static final int _topLineStyle = 2;
   public static final int _bottomLineStyle = 3;
   public static final int _tightHorizontal = 4;
   public static final int _tightVertical = 5;
   public static final int _hasDropShadow = 6;
   public static final int _backgroundColor = 7;
   public static final int _borderColor = 8;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final BorderConditionFormulaType leftLineStyle = new BorderConditionFormulaType(_leftLineStyle);
   public static final BorderConditionFormulaType rightLineStyle = new BorderConditionFormulaType(_rightLineStyle);
   public static final BorderConditionFormulaType topLineStyle = new BorderConditionFormulaType(_topLineStyle);
   public static final BorderConditionFormulaType bottomLineStyle = new BorderConditionFormulaType(_bottomLineStyle);
   public static final BorderConditionFormulaType tightHorizontal = new BorderConditionFormulaType(_tightHorizontal);
   public static final BorderConditionFormulaType tightVertical = new BorderConditionFormulaType(_tightVertical);
   public static final BorderConditionFormulaType hasDropShadow = new BorderConditionFormulaType(_hasDropShadow);
   public static final BorderConditionFormulaType backgroundColor = new BorderConditionFormulaType(_backgroundColor);
   public static final BorderConditionFormulaType borderColor = new BorderConditionFormulaType(_borderColor);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Private, so the nine fields below are the only instances there will ever be, and each keeps
    * its code for good.
    */
   private BorderConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final BorderConditionFormulaType from_int(int value)
   {
      // For example, from_int(7) returns backgroundColor, while 9 or -1 reaches the default and
      // throws.
      switch(value)
      {
      case _leftLineStyle:
         return leftLineStyle;
      case _rightLineStyle:
         return rightLineStyle;
      case _topLineStyle:
         return topLineStyle;
      case _bottomLineStyle:
         return bottomLineStyle;
      case _tightHorizontal:
         return tightHorizontal;
      case _tightVertical:
         return tightVertical;
      case _hasDropShadow:
         return hasDropShadow;
      case _backgroundColor:
         return backgroundColor;
      case _borderColor:
         return borderColor;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final BorderConditionFormulaType from_string(String value)
   {
      // A null value throws NullPointerException on this first call. A name with different case,
      // such as "leftLineStyle", matches no test and falls through to the throw at the end.
      if(value.equals("LeftLineStyle"))
      {
         return leftLineStyle;
      }
      if(value.equals("RightLineStyle"))
      {
         return rightLineStyle;
      }
      if(value.equals("TopLineStyle"))
      {
         return topLineStyle;
      }
      if(value.equals("BottomLineStyle"))
      {
         return bottomLineStyle;
      }
      if(value.equals("TightHorizontal"))
      {
         return tightHorizontal;
      }
      if(value.equals("TightVertical"))
      {
         return tightVertical;
      }
      if(value.equals("HasDropShadow"))
      {
         return hasDropShadow;
      }
      if(value.equals("BackgroundColor"))
      {
         return backgroundColor;
      }
      if(value.equals("BorderColor"))
      {
         return borderColor;
      }
      // Reached for any string that is not one of the nine names.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // For example, code 3 gives "BottomLineStyle", which from_string maps back to
      // bottomLineStyle.
      switch(code)
      {
      case _leftLineStyle:
         return "LeftLineStyle";
      case _rightLineStyle:
         return "RightLineStyle";
      case _topLineStyle:
         return "TopLineStyle";
      case _bottomLineStyle:
         return "BottomLineStyle";
      case _tightHorizontal:
         return "TightHorizontal";
      case _tightVertical:
         return "TightVertical";
      case _hasDropShadow:
         return "HasDropShadow";
      case _backgroundColor:
         return "BackgroundColor";
      case _borderColor:
         return "BorderColor";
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
      // This is the same int that from_int takes, so from_int(x.value()) returns x for each of the
      // nine instances.
      return code;
   }
}
