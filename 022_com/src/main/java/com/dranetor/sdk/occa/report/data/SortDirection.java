package com.dranetor.sdk.occa.report.data;

/**
 * The direction of a sort: ascending, descending, or one of the top/bottom N kinds.
 */
public final class SortDirection
{
   public static final int _ascendingOrder = 0;
   public static final int _descendingOrder = 1;
   public static final int _topNOrder = 4;
   public static final int _bottomNOrder = 5;
   public static final int _topNPercentage = 6;
   public static final int _bottomNPercentage = 7;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SortDirection ascendingOrder = new SortDirection(_ascendingOrder);
   public static final SortDirection descendingOrder = new SortDirection(_descendingOrder);
   public static final SortDirection topNOrder = new SortDirection(_topNOrder);
   public static final SortDirection bottomNOrder = new SortDirection(_bottomNOrder);
   public static final SortDirection topNPercentage = new SortDirection(_topNPercentage);
   public static final SortDirection bottomNPercentage = new SortDirection(_bottomNPercentage);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SortDirection (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SortDirection from_int(int value)
   {
      switch(value)
      {
      case _ascendingOrder:
         return ascendingOrder;
      case _descendingOrder:
         return descendingOrder;
      case _topNOrder:
         return topNOrder;
      case _bottomNOrder:
         return bottomNOrder;
      case _topNPercentage:
         return topNPercentage;
      case _bottomNPercentage:
         return bottomNPercentage;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SortDirection from_string(String value)
   {
      if(value.equals("AscendingOrder"))
      {
         return ascendingOrder;
      }
      if(value.equals("DescendingOrder"))
      {
         return descendingOrder;
      }
      if(value.equals("TopNOrder"))
      {
         return topNOrder;
      }
      if(value.equals("BottomNOrder"))
      {
         return bottomNOrder;
      }
      if(value.equals("TopNPercentage"))
      {
         return topNPercentage;
      }
      if(value.equals("BottomNPercentage"))
      {
         return bottomNPercentage;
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
      case _ascendingOrder:
         return "AscendingOrder";
      case _descendingOrder:
         return "DescendingOrder";
      case _topNOrder:
         return "TopNOrder";
      case _bottomNOrder:
         return "BottomNOrder";
      case _topNPercentage:
         return "TopNPercentage";
      case _bottomNPercentage:
         return "BottomNPercentage";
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
