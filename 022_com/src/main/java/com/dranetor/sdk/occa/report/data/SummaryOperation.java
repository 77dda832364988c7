/*
 * Gives each of 24 summary operations a shared instance, an int code and a name, and converts
 * between the three. from_int and from_string look up the shared instance for a code or a name,
 * toString and value go the other way, and each lookup throws for input it does not know. Because
 * only the static fields create instances, SummaryMetadata can compare operations with == and hash
 * them by value().
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The operation that a summary field applies to the summarized field.
 */
public final class SummaryOperation
{
   /**
    * The codes run from 0 to 23 with none repeated or skipped. Java rejects a switch with two
    * equal case labels, so a duplicate code here would stop from_int and toString from compiling.
    */
   public static final int _sum = 0;
   public static final int _average = 1;
   public static final int _variance = 2;
   public static final int _standardDeviation = 3;
   public static final int _maximum = 4;
   public static final int _minimum = 5;
   public static final int _count = 6;
   public static final int _popVariance = 7;
   public static final int _popStandardDeviation = 8;
   public static final int _distinctCount = 9;
   public static final int _correlation = 10;
   public static final int _covariance = 11;
   public static final int _weightedAvg = 12;
   public static final int _median = 13;
   public static final int _percentile = 14;
   public static final int _nthLargest = 15;
   public static final int _nthSmallest = 16;
   public static final int _mode = 17;
   public static final int _nthMostFrequent = 18;
   /**
    * From here on, codes do not follow declaration order: placeHolderOperation is 23, while
    * percentage, declared last, is 19. So ordering by value() differs from ordering by field.
    */
   public static final int _placeHolderOperation = 23;
   public static final int _noOperation = 20;
   public static final int _sortedValues = 21;
   public static final int _delegated = 22;
   public static final int _percentage = 19;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SummaryOperation sum = new SummaryOperation(_sum);
   /**
    * Field initializers run in textual order when the class is initialized, so all 24 instances
    * exist before any outside call to from_int or from_string can run.
    */
   public static final SummaryOperation average = new SummaryOperation(_average);
   public static final SummaryOperation variance = new SummaryOperation(_variance);
   public static final SummaryOperation standardDeviation = new SummaryOperation(_standardDeviation);
   public static final SummaryOperation maximum = new SummaryOperation(_maximum);
   public static final SummaryOperation minimum = new SummaryOperation(_minimum);
   public static final SummaryOperation count = new SummaryOperation(_count);
   public static final SummaryOperation popVariance = new SummaryOperation(_popVariance);
   public static final SummaryOperation popStandardDeviation = new SummaryOperation(_popStandardDeviation);
   public static final SummaryOperation distinctCount = new SummaryOperation(_distinctCount);
   public static final SummaryOperation correlation = new SummaryOperation(_correlation);
   public static final SummaryOperation covariance = new SummaryOperation(_covariance);
   public static final SummaryOperation weightedAvg = new SummaryOperation(_weightedAvg);
   public static final SummaryOperation median = new SummaryOperation(_median);
   public static final SummaryOperation percentile = new SummaryOperation(_percentile);
   public static final SummaryOperation nthLargest = new SummaryOperation(_nthLargest);
   public static final SummaryOperation nthSmallest = new SummaryOperation(_nthSmallest);
   public static final SummaryOperation mode = new SummaryOperation(_mode);
   public static final SummaryOperation nthMostFrequent = new SummaryOperation(_nthMostFrequent);
   public static final SummaryOperation placeHolderOperation = new SummaryOperation(_placeHolderOperation);
   public static final SummaryOperation noOperation = new SummaryOperation(_noOperation);
   public static final SummaryOperation sortedValues = new SummaryOperation(_sortedValues);
   public static final SummaryOperation delegated = new SummaryOperation(_delegated);
   public static final SummaryOperation percentage = new SummaryOperation(_percentage);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Private, so the 24 static fields are the only instances, and no two of them hold the same
    * code.
    */
   private SummaryOperation (int value)
   {
      // The code is fixed here and no method changes it afterwards, so an instance's value() and
      // toString never change.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SummaryOperation from_int(int value)
   {
      // Returns the shared instance rather than a new one, so from_int(6) == count, and
      // from_int(x.value()) == x for every instance.
      switch(value)
      {
      case _sum:
         return sum;
      case _average:
         return average;
      case _variance:
         return variance;
      case _standardDeviation:
         return standardDeviation;
      case _maximum:
         return maximum;
      case _minimum:
         return minimum;
      case _count:
         return count;
      case _popVariance:
         return popVariance;
      case _popStandardDeviation:
         return popStandardDeviation;
      case _distinctCount:
         return distinctCount;
      case _correlation:
         return correlation;
      case _covariance:
         return covariance;
      case _weightedAvg:
         return weightedAvg;
      case _median:
         return median;
      case _percentile:
         return percentile;
      case _nthLargest:
         return nthLargest;
      case _nthSmallest:
         return nthSmallest;
      case _mode:
         return mode;
      case _nthMostFrequent:
         return nthMostFrequent;
      case _placeHolderOperation:
         return placeHolderOperation;
      case _noOperation:
         return noOperation;
      case _sortedValues:
         return sortedValues;
      case _delegated:
         return delegated;
      case _percentage:
         return percentage;
      default:
         // Any int without a case, such as -1 or 24, throws IndexOutOfBoundsException; no null or
         // default operation is returned.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SummaryOperation from_string(String value)
   {
      // Names start with a capital while the field names do not, so from_string("Sum") returns
      // sum, but "sum" matches no test and throws. A null argument throws NullPointerException
      // from this first equals call.
      if(value.equals("Sum"))
      {
         return sum;
      }
      if(value.equals("Average"))
      {
         return average;
      }
      if(value.equals("Variance"))
      {
         return variance;
      }
      if(value.equals("StandardDeviation"))
      {
         return standardDeviation;
      }
      if(value.equals("Maximum"))
      {
         return maximum;
      }
      if(value.equals("Minimum"))
      {
         return minimum;
      }
      if(value.equals("Count"))
      {
         return count;
      }
      if(value.equals("PopVariance"))
      {
         return popVariance;
      }
      if(value.equals("PopStandardDeviation"))
      {
         return popStandardDeviation;
      }
      if(value.equals("DistinctCount"))
      {
         return distinctCount;
      }
      if(value.equals("Correlation"))
      {
         return correlation;
      }
      if(value.equals("Covariance"))
      {
         return covariance;
      }
      if(value.equals("WeightedAvg"))
      {
         return weightedAvg;
      }
      if(value.equals("Median"))
      {
         return median;
      }
      if(value.equals("Percentile"))
      {
         return percentile;
      }
      if(value.equals("NthLargest"))
      {
         return nthLargest;
      }
      if(value.equals("NthSmallest"))
      {
         return nthSmallest;
      }
      if(value.equals("Mode"))
      {
         return mode;
      }
      if(value.equals("NthMostFrequent"))
      {
         return nthMostFrequent;
      }
      if(value.equals("PlaceHolderOperation"))
      {
         return placeHolderOperation;
      }
      if(value.equals("NoOperation"))
      {
         return noOperation;
      }
      if(value.equals("SortedValues"))
      {
         return sortedValues;
      }
      if(value.equals("Delegated"))
      {
         return delegated;
      }
      // The tests run one after another, so an unknown name is compared against all 24 names
      // before the throw.
      if(value.equals("Percentage"))
      {
         return percentage;
      }
      // Reached only when no name matched, including the empty string and names with extra spaces.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Each name here is the one from_string tests for the same code, so
      // from_string(op.toString()) returns op. For example, count has code 6 and name "Count".
      switch(code)
      {
      case _sum:
         return "Sum";
      case _average:
         return "Average";
      case _variance:
         return "Variance";
      case _standardDeviation:
         return "StandardDeviation";
      case _maximum:
         return "Maximum";
      case _minimum:
         return "Minimum";
      case _count:
         return "Count";
      case _popVariance:
         return "PopVariance";
      case _popStandardDeviation:
         return "PopStandardDeviation";
      case _distinctCount:
         return "DistinctCount";
      case _correlation:
         return "Correlation";
      case _covariance:
         return "Covariance";
      case _weightedAvg:
         return "WeightedAvg";
      case _median:
         return "Median";
      case _percentile:
         return "Percentile";
      case _nthLargest:
         return "NthLargest";
      case _nthSmallest:
         return "NthSmallest";
      case _mode:
         return "Mode";
      case _nthMostFrequent:
         return "NthMostFrequent";
      case _placeHolderOperation:
         return "PlaceHolderOperation";
      case _noOperation:
         return "NoOperation";
      case _sortedValues:
         return "SortedValues";
      case _delegated:
         return "Delegated";
      case _percentage:
         return "Percentage";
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
      // Returns the code set at construction, e.g. 13 for median. SummaryMetadata.hashCode adds
      // this to 31 times the metadata type code, so with HasSummaryMetadata (1) and median the
      // hash is 31 + 13 = 44.
      return code;
   }
}
