package com.dranetor.sdk.occa.report.data;

/**
 * Which name of a field is displayed: the raw name, the short or long name, the description, the formula form or the heading text.
 */
public final class FieldDisplayNameType
{
   public static final int _fieldName = 0;
   public static final int _shortName = 1;
   public static final int _longName = 2;
   public static final int _description = 3;
   public static final int _formulaName = 4;
   public static final int _headingText = 5;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FieldDisplayNameType fieldName = new FieldDisplayNameType(_fieldName);
   public static final FieldDisplayNameType shortName = new FieldDisplayNameType(_shortName);
   public static final FieldDisplayNameType longName = new FieldDisplayNameType(_longName);
   public static final FieldDisplayNameType description = new FieldDisplayNameType(_description);
   public static final FieldDisplayNameType formulaName = new FieldDisplayNameType(_formulaName);
   public static final FieldDisplayNameType headingText = new FieldDisplayNameType(_headingText);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FieldDisplayNameType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FieldDisplayNameType from_int(int value)
   {
      switch(value)
      {
      case _fieldName:
         return fieldName;
      case _shortName:
         return shortName;
      case _longName:
         return longName;
      case _description:
         return description;
      case _formulaName:
         return formulaName;
      case _headingText:
         return headingText;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FieldDisplayNameType from_string(String value)
   {
      if(value.equals("FieldName"))
      {
         return fieldName;
      }
      if(value.equals("ShortName"))
      {
         return shortName;
      }
      if(value.equals("LongName"))
      {
         return longName;
      }
      if(value.equals("Description"))
      {
         return description;
      }
      if(value.equals("FormulaName"))
      {
         return formulaName;
      }
      if(value.equals("HeadingText"))
      {
         return headingText;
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
      case _fieldName:
         return "FieldName";
      case _shortName:
         return "ShortName";
      case _longName:
         return "LongName";
      case _description:
         return "Description";
      case _formulaName:
         return "FormulaName";
      case _headingText:
         return "HeadingText";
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
