package com.dranetor.sdk.occa.report.definition;

/**
 * Kind of an element of a paragraph: text or a field.
 */
public final class ParagraphElementKind
{
   public static final int _invalid = 0;
   public static final int _text = 1;
   public static final int _field = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParagraphElementKind invalid = new ParagraphElementKind(_invalid);
   public static final ParagraphElementKind text = new ParagraphElementKind(_text);
   public static final ParagraphElementKind field = new ParagraphElementKind(_field);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ParagraphElementKind (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ParagraphElementKind from_int(int value)
   {
      switch(value)
      {
      case _invalid:
         return invalid;
      case _text:
         return text;
      case _field:
         return field;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ParagraphElementKind from_string(String value)
   {
      if(value.equals("Invalid"))
      {
         return invalid;
      }
      if(value.equals("Text"))
      {
         return text;
      }
      if(value.equals("Field"))
      {
         return field;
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
      case _invalid:
         return "Invalid";
      case _text:
         return "Text";
      case _field:
         return "Field";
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
