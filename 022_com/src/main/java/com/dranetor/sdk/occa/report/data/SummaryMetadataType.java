package com.dranetor.sdk.occa.report.data;

/**
 * What summary metadata a database field holds.
 */
public final class SummaryMetadataType
{
   public static final int _HasSummaryMetadata = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SummaryMetadataType HasSummaryMetadata = new SummaryMetadataType(_HasSummaryMetadata);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SummaryMetadataType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SummaryMetadataType from_int(int value)
   {
      switch(value)
      {
      case _HasSummaryMetadata:
         return HasSummaryMetadata;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SummaryMetadataType from_string(String value)
   {
      if(value.equals("HasSummaryMetadata"))
      {
         return HasSummaryMetadata;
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
      case _HasSummaryMetadata:
         return "HasSummaryMetadata";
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
