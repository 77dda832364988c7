package com.dranetor.sdk.occa.report.definition;

/**
 * Kind of content embedded in a text or field object.
 */
public final class EmbeddedContentType
{
   public static final int _none = 0;
   public static final int _flash = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final EmbeddedContentType none = new EmbeddedContentType(_none);
   public static final EmbeddedContentType flash = new EmbeddedContentType(_flash);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private EmbeddedContentType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final EmbeddedContentType from_int(int value)
   {
      switch(value)
      {
      case _none:
         return none;
      case _flash:
         return flash;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final EmbeddedContentType from_string(String value)
   {
      if(value.equals("None"))
      {
         return none;
      }
      if(value.equals("Flash"))
      {
         return flash;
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
      case _flash:
         return "Flash";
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
