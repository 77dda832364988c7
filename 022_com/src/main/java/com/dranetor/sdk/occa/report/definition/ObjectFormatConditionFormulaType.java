/*
 * Names the eleven object format settings that can carry a condition formula, with codes 0 to 10,
 * and converts among code, shared instance and name. ObjectFormatConditionFormulas turns the text
 * of an ID element into a key through from_string. It then uses that instance with findFormula,
 * putFormula and removeFormula. Each code has a single instance and equals is not overridden, so
 * identity is what tells keys apart.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for an object format.
 */
public final class ObjectFormatConditionFormulaType implements ConditionFormulaType
{
   /**
    * Codes run from 0 to 10 without gaps. They are compile-time constants so the switches can use
    * them as case labels, and a repeated code would not compile.
    */
   public static final int _enableSuppress = 0;
   public static final int _enableKeepTogether = 1;
   public static final int _enableCloseAtPageBreak = 2;
   public static final int _horizontalAlignment = 3;
   public static final int _verticalAlignment = 4;
   public static final int _enableCanGrow = 5;
   public static final int _toolTipText = 6;
   public static final int _cssClass = 7;
   public static final int _hyperlink = 8;
   public static final int _textRotationAngle = 9;
   /**
    * This is the last code, and from_int rejects 11 and above. A new member therefore needs its
    * own constant, an instance, and entries in all three conversions.
    */
   public static final int _enableRepeatOnHorizontalPages = 10;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ObjectFormatConditionFormulaType enableSuppress = new ObjectFormatConditionFormulaType(_enableSuppress);
   public static final ObjectFormatConditionFormulaType enableKeepTogether = new ObjectFormatConditionFormulaType(_enableKeepTogether);
   public static final ObjectFormatConditionFormulaType enableCloseAtPageBreak = new ObjectFormatConditionFormulaType(_enableCloseAtPageBreak);
   public static final ObjectFormatConditionFormulaType horizontalAlignment = new ObjectFormatConditionFormulaType(_horizontalAlignment);
   public static final ObjectFormatConditionFormulaType verticalAlignment = new ObjectFormatConditionFormulaType(_verticalAlignment);
   public static final ObjectFormatConditionFormulaType enableCanGrow = new ObjectFormatConditionFormulaType(_enableCanGrow);
   public static final ObjectFormatConditionFormulaType toolTipText = new ObjectFormatConditionFormulaType(_toolTipText);
   public static final ObjectFormatConditionFormulaType cssClass = new ObjectFormatConditionFormulaType(_cssClass);
   public static final ObjectFormatConditionFormulaType hyperlink = new ObjectFormatConditionFormulaType(_hyperlink);
   public static final ObjectFormatConditionFormulaType textRotationAngle = new ObjectFormatConditionFormulaType(_textRotationAngle);
   public static final ObjectFormatConditionFormulaType enableRepeatOnHorizontalPages = new ObjectFormatConditionFormulaType(_enableRepeatOnHorizontalPages);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Only the eleven static initializers call this private constructor, so each instance's code is
    * fixed and no extra keys can exist.
    */
   private ObjectFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ObjectFormatConditionFormulaType from_int(int value)
   {
      // Maps 0 to 10 to the shared instances; for example, from_int(9) returns textRotationAngle.
      // Any other int throws IndexOutOfBoundsException rather than returning null.
      switch(value)
      {
      case _enableSuppress:
         return enableSuppress;
      case _enableKeepTogether:
         return enableKeepTogether;
      case _enableCloseAtPageBreak:
         return enableCloseAtPageBreak;
      case _horizontalAlignment:
         return horizontalAlignment;
      case _verticalAlignment:
         return verticalAlignment;
      case _enableCanGrow:
         return enableCanGrow;
      case _toolTipText:
         return toolTipText;
      case _cssClass:
         return cssClass;
      case _hyperlink:
         return hyperlink;
      case _textRotationAngle:
         return textRotationAngle;
      case _enableRepeatOnHorizontalPages:
         return enableRepeatOnHorizontalPages;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ObjectFormatConditionFormulaType from_string(String value)
   {
      // Calls equals on the argument, so a null name throws NullPointerException before any match.
      // Names are case-sensitive, so enableSuppress or ENABLESUPPRESS fall through to the throw.
      if(value.equals("EnableSuppress"))
      {
         return enableSuppress;
      }
      if(value.equals("EnableKeepTogether"))
      {
         return enableKeepTogether;
      }
      if(value.equals("EnableCloseAtPageBreak"))
      {
         return enableCloseAtPageBreak;
      }
      if(value.equals("HorizontalAlignment"))
      {
         return horizontalAlignment;
      }
      if(value.equals("VerticalAlignment"))
      {
         return verticalAlignment;
      }
      if(value.equals("EnableCanGrow"))
      {
         return enableCanGrow;
      }
      if(value.equals("ToolTipText"))
      {
         return toolTipText;
      }
      if(value.equals("CssClass"))
      {
         return cssClass;
      }
      if(value.equals("Hyperlink"))
      {
         return hyperlink;
      }
      if(value.equals("TextRotationAngle"))
      {
         return textRotationAngle;
      }
      if(value.equals("EnableRepeatOnHorizontalPages"))
      {
         return enableRepeatOnHorizontalPages;
      }
      // Reached for any name not in the list. The collection's readElement does not catch this, so
      // an unknown ID text passes the exception on to its caller.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Returns the exact string that from_string accepts, so from_string(t.toString()) == t for
      // every instance; for example, code 7 gives CssClass.
      switch(code)
      {
      case _enableSuppress:
         return "EnableSuppress";
      case _enableKeepTogether:
         return "EnableKeepTogether";
      case _enableCloseAtPageBreak:
         return "EnableCloseAtPageBreak";
      case _horizontalAlignment:
         return "HorizontalAlignment";
      case _verticalAlignment:
         return "VerticalAlignment";
      case _enableCanGrow:
         return "EnableCanGrow";
      case _toolTipText:
         return "ToolTipText";
      case _cssClass:
         return "CssClass";
      case _hyperlink:
         return "Hyperlink";
      case _textRotationAngle:
         return "TextRotationAngle";
      case _enableRepeatOnHorizontalPages:
         return "EnableRepeatOnHorizontalPages";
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
      // Returns the int code, for example 10 for enableRepeatOnHorizontalPages; from_int(value())
      // gives back this same instance.
      return code;
   }
}
