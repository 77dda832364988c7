package com.dranetor.sdk.occa.report.definition;

/**
 * Angle by which the text of an object is rotated.
 */
public final class TextRotationAngle
{
   public static final int _rotate0 = 0;
   public static final int _rotate90 = 1;
   public static final int _rotate270 = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TextRotationAngle rotate0 = new TextRotationAngle(_rotate0);
   public static final TextRotationAngle rotate90 = new TextRotationAngle(_rotate90);
   public static final TextRotationAngle rotate270 = new TextRotationAngle(_rotate270);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TextRotationAngle (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TextRotationAngle from_int(int value)
   {
      switch(value)
      {
      case _rotate0:
         return rotate0;
      case _rotate90:
         return rotate90;
      case _rotate270:
         return rotate270;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TextRotationAngle from_string(String value)
   {
      if(value.equals("Rotate0"))
      {
         return rotate0;
      }
      if(value.equals("Rotate90"))
      {
         return rotate90;
      }
      if(value.equals("Rotate270"))
      {
         return rotate270;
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
      case _rotate0:
         return "Rotate0";
      case _rotate90:
         return "Rotate90";
      case _rotate270:
         return "Rotate270";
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
