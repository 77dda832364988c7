package com.dranetor.sdk.occa.report.definition;

/**
 * How the text of a string field is interpreted: plain, RTF or HTML.
 */
public final class TextFormat
{
   public static final int _standardText = 0;
   public static final int _rtfText = 1;
   public static final int _htmlText = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TextFormat standardText = new TextFormat(_standardText);
   public static final TextFormat rtfText = new TextFormat(_rtfText);
   public static final TextFormat htmlText = new TextFormat(_htmlText);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TextFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TextFormat from_int(int value)
   {
      switch(value)
      {
      case _standardText:
         return standardText;
      case _rtfText:
         return rtfText;
      case _htmlText:
         return htmlText;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TextFormat from_string(String value)
   {
      if(value.equals("StandardText"))
      {
         return standardText;
      }
      if(value.equals("RtfText"))
      {
         return rtfText;
      }
      if(value.equals("HtmlText"))
      {
         return htmlText;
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
      case _standardText:
         return "StandardText";
      case _rtfText:
         return "RtfText";
      case _htmlText:
         return "HtmlText";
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
