package com.dranetor.sdk.occa.report.document;

/**
 * The orientation of the paper.
 */
public final class PaperOrientation
{
   public static final int _useDefault = 0;
   public static final int _portrait = 1;
   public static final int _landscape = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PaperOrientation useDefault = new PaperOrientation(_useDefault);
   public static final PaperOrientation portrait = new PaperOrientation(_portrait);
   public static final PaperOrientation landscape = new PaperOrientation(_landscape);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PaperOrientation (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PaperOrientation from_int(int value)
   {
      switch(value)
      {
      case _useDefault:
         return useDefault;
      case _portrait:
         return portrait;
      case _landscape:
         return landscape;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PaperOrientation from_string(String value)
   {
      if(value.equals("UseDefault"))
      {
         return useDefault;
      }
      if(value.equals("Portrait"))
      {
         return portrait;
      }
      if(value.equals("Landscape"))
      {
         return landscape;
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
      case _useDefault:
         return "UseDefault";
      case _portrait:
         return "Portrait";
      case _landscape:
         return "Landscape";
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
