package com.dranetor.sdk.occa.report.definition;

/**
 * Weight and slant of a font. Font keeps its bold and italic flags in line with it.
 */
public final class FontStyle
{
   public static final int _Normal = 0;
   public static final int _Bold = 1;
   public static final int _Italic = 2;
   public static final int _BoldItalic = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FontStyle Normal = new FontStyle(_Normal);
   public static final FontStyle Bold = new FontStyle(_Bold);
   public static final FontStyle Italic = new FontStyle(_Italic);
   public static final FontStyle BoldItalic = new FontStyle(_BoldItalic);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FontStyle (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FontStyle from_int(int value)
   {
      switch(value)
      {
      case _Normal:
         return Normal;
      case _Bold:
         return Bold;
      case _Italic:
         return Italic;
      case _BoldItalic:
         return BoldItalic;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FontStyle from_string(String value)
   {
      if(value.equals("Normal"))
      {
         return Normal;
      }
      if(value.equals("Bold"))
      {
         return Bold;
      }
      if(value.equals("Italic"))
      {
         return Italic;
      }
      if(value.equals("BoldItalic"))
      {
         return BoldItalic;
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
      case _Normal:
         return "Normal";
      case _Bold:
         return "Bold";
      case _Italic:
         return "Italic";
      case _BoldItalic:
         return "BoldItalic";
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
