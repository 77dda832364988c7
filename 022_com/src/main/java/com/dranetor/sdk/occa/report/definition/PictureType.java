package com.dranetor.sdk.occa.report.definition;

/**
 * Format of the image held by a picture, flash or blob field object.
 */
public final class PictureType
{
   public static final int _unknown = 0;
   public static final int _bitmap = 1;
   public static final int _jpeg = 2;
   public static final int _png = 3;
   public static final int _gif = 4;
   public static final int _tiff = 5;
   public static final int _metafile = 6;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PictureType unknown = new PictureType(_unknown);
   public static final PictureType bitmap = new PictureType(_bitmap);
   public static final PictureType jpeg = new PictureType(_jpeg);
   public static final PictureType png = new PictureType(_png);
   public static final PictureType gif = new PictureType(_gif);
   public static final PictureType tiff = new PictureType(_tiff);
   public static final PictureType metafile = new PictureType(_metafile);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PictureType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PictureType from_int(int value)
   {
      switch(value)
      {
      case _unknown:
         return unknown;
      case _bitmap:
         return bitmap;
      case _jpeg:
         return jpeg;
      case _png:
         return png;
      case _gif:
         return gif;
      case _tiff:
         return tiff;
      case _metafile:
         return metafile;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PictureType from_string(String value)
   {
      if(value.equals("Unknown"))
      {
         return unknown;
      }
      if(value.equals("Bitmap"))
      {
         return bitmap;
      }
      if(value.equals("Jpeg"))
      {
         return jpeg;
      }
      if(value.equals("Png"))
      {
         return png;
      }
      if(value.equals("Gif"))
      {
         return gif;
      }
      if(value.equals("Tiff"))
      {
         return tiff;
      }
      if(value.equals("Metafile"))
      {
         return metafile;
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
      case _jpeg:
         return "Jpeg";
      case _png:
         return "Png";
      case _gif:
         return "Gif";
      case _tiff:
         return "Tiff";
      case _metafile:
         return "Metafile";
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
