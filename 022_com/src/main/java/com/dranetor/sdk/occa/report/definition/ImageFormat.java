package com.dranetor.sdk.occa.report.definition;

/**
 * Format in which the viewer asks for page images.
 */
public final class ImageFormat
{
   public static final int _unknown = 0;
   public static final int _bitmap = 1;
   public static final int _dib = 2;
   public static final int _enhancedMetafile = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ImageFormat unknown = new ImageFormat(_unknown);
   public static final ImageFormat bitmap = new ImageFormat(_bitmap);
   public static final ImageFormat dib = new ImageFormat(_dib);
   public static final ImageFormat enhancedMetafile = new ImageFormat(_enhancedMetafile);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ImageFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ImageFormat from_int(int value)
   {
      switch(value)
      {
      case _unknown:
         return unknown;
      case _bitmap:
         return bitmap;
      case _dib:
         return dib;
      case _enhancedMetafile:
         return enhancedMetafile;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ImageFormat from_string(String value)
   {
      if(value.equals("Unknown"))
      {
         return unknown;
      }
      if(value.equals("Bitmap"))
      {
         return bitmap;
      }
      if(value.equals("Dib"))
      {
         return dib;
      }
      if(value.equals("EnhancedMetafile"))
      {
         return enhancedMetafile;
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
      case _unknown:
         return "Unknown";
      case _bitmap:
         return "Bitmap";
      case _dib:
         return "Dib";
      case _enhancedMetafile:
         return "EnhancedMetafile";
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
