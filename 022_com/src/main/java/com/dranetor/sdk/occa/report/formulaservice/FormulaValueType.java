/*
 * Wraps the integer type codes of formula values in shared FormulaValueType objects, and converts
 * them to and from text names. Each code is a base kind, optionally plus one shape flag: number 6,
 * currency 7, boolean 8, date 9, time 10, string 11, dateTime 15, groupInstance 25, member 26 or
 * unknown 255. Callers turn a stored code into an object with from_int, test a code with
 * isValidValue, and read the code back with value. toString and from_string convert between
 * objects and names. The static instances are built once when the class loads and are shared, and
 * from_int builds a new object only for a code it does not list.
 */
package com.dranetor.sdk.occa.report.formulaservice;

/**
 * Immutable holder of one int code. It does not override equals or hashCode, so two instances
 * compare equal only when they are the same object, which is why the factories hand out the shared
 * static instances.
 */
public class FormulaValueType
{
  /**
   * Base codes. They are not in name order (string is 11, dateTime is 15), and all of them are
   * below 4096, so they fit under every shape flag below.
   */
  public static final int _number = 6;
  public static final int _currency = 7;
  public static final int _boolean = 8;
  public static final int _date = 9;
  public static final int _time = 10;
  public static final int _dateTime = 15;
  public static final int _string = 11;
  public static final int _groupInstance = 25;
  public static final int _member = 26;
  /**
   * unknown takes the whole low byte, 255, and gets the same flags as the other bases: 4351, 8447,
   * 12543, 16639 and 24831.
   */
  public static final int _unknown = 255;
  /**
   * Shape flags are single bits above the base codes: range is 4096 (bit 12), array is 8192 (bit
   * 13) and conditionRange is 16384 (bit 14). Because every base is below 4096, adding a flag
   * never overlaps a base, so the base can be recovered from the low bits.
   */
  private static final int range = 4096;
  private static final int array = 8192;
  private static final int conditionRange = 16384;
  /**
   * rangeArray is range plus array (4096 + 8192 = 12288), and conditionRangeArray is
   * conditionRange plus array (16384 + 8192 = 24576). No code here combines range with
   * conditionRange.
   */
  private static final int rangeArray = 12288;
  private static final int conditionRangeArray = 24576;
  /**
   * Range codes are 4096 plus the base: number 6 gives 4102, and groupInstance 25 gives 4121.
   * Boolean has no range code, so 4104 is not a known value.
   */
  public static final int _numberRange = 4102;
  public static final int _currencyRange = 4103;
  public static final int _dateRange = 4105;
  public static final int _timeRange = 4106;
  public static final int _dateTimeRange = 4111;
  public static final int _stringRange = 4107;
  public static final int _unknownRange = 4351;
  public static final int _groupInstanceRange = 4121;
  public static final int _memberRange = 4122;
  /**
   * Array codes are 8192 plus the base, so booleanArray is 8192 + 8 = 8200. Boolean takes the
   * array shape but none of the range shapes.
   */
  public static final int _numberArray = 8198;
  public static final int _currencyArray = 8199;
  public static final int _booleanArray = 8200;
  public static final int _dateArray = 8201;
  public static final int _timeArray = 8202;
  public static final int _dateTimeArray = 8207;
  public static final int _stringArray = 8203;
  public static final int _unknownArray = 8447;
  public static final int _groupInstanceArray = 8217;
  public static final int _memberArray = 8218;
  /**
   * Range-array codes are 12288 plus the base, so dateTimeRangeArray is 12288 + 15 = 12303.
   */
  public static final int _numberRangeArray = 12294;
  public static final int _currencyRangeArray = 12295;
  public static final int _dateRangeArray = 12297;
  public static final int _timeRangeArray = 12298;
  public static final int _dateTimeRangeArray = 12303;
  public static final int _stringRangeArray = 12299;
  public static final int _unknownRangeArray = 12543;
  public static final int _groupInstanceRangeArray = 12313;
  public static final int _memberRangeArray = 12314;
  /**
   * Condition-range codes are 16384 plus the base, so stringConditionRange is 16384 + 11 = 16395.
   */
  public static final int _numberConditionRange = 16390;
  public static final int _currencyConditionRange = 16391;
  public static final int _dateConditionRange = 16393;
  public static final int _timeConditionRange = 16394;
  public static final int _dateTimeConditionRange = 16399;
  public static final int _stringConditionRange = 16395;
  public static final int _unknownConditionRange = 16639;
  public static final int _groupInstanceConditionRange = 16409;
  public static final int _memberConditionRange = 16410;
  /**
   * Condition-range-array codes are 24576 plus the base, so memberConditionRangeArray is 24576 +
   * 26 = 24602.
   */
  public static final int _numberConditionRangeArray = 24582;
  public static final int _currencyConditionRangeArray = 24583;
  public static final int _dateConditionRangeArray = 24585;
  public static final int _timeConditionRangeArray = 24586;
  public static final int _dateTimeConditionRangeArray = 24591;
  public static final int _stringConditionRangeArray = 24587;
  public static final int _unknownConditionRangeArray = 24831;
  public static final int _groupInstanceConditionRangeArray = 24601;
  public static final int _memberConditionRangeArray = 24602;
  /**
   * Shared instances, one per known code, each built from a literal equal to the matching int
   * constant. Adding a code means updating the int constant, this instance, isValidValue,
   * from_int, toString and from_string together, or the conversions stop agreeing. The boolean
   * instance is named bool, but its text name is still "boolean".
   */
  public static final FormulaValueType number = new FormulaValueType(6);
  public static final FormulaValueType currency = new FormulaValueType(7);
  public static final FormulaValueType bool = new FormulaValueType(8);
  public static final FormulaValueType date = new FormulaValueType(9);
  public static final FormulaValueType time = new FormulaValueType(10);
  public static final FormulaValueType dateTime = new FormulaValueType(15);
  public static final FormulaValueType string = new FormulaValueType(11);
  public static final FormulaValueType unknown = new FormulaValueType(255);
  /**
   * Range instances; each argument is 4096 plus the base code, as with the int constants above.
   */
  public static final FormulaValueType numberRange = new FormulaValueType(4102);
  public static final FormulaValueType currencyRange = new FormulaValueType(4103);
  public static final FormulaValueType dateRange = new FormulaValueType(4105);
  public static final FormulaValueType timeRange = new FormulaValueType(4106);
  public static final FormulaValueType dateTimeRange = new FormulaValueType(4111);
  public static final FormulaValueType stringRange = new FormulaValueType(4107);
  public static final FormulaValueType unknownRange = new FormulaValueType(4351);
  public static final FormulaValueType numberArray = new FormulaValueType(8198);
  public static final FormulaValueType currencyArray = new FormulaValueType(8199);
  public static final FormulaValueType booleanArray = new FormulaValueType(8200);
  public static final FormulaValueType dateArray = new FormulaValueType(8201);
  public static final FormulaValueType timeArray = new FormulaValueType(8202);
  public static final FormulaValueType dateTimeArray = new FormulaValueType(8207);
  public static final FormulaValueType stringArray = new FormulaValueType(8203);
  public static final FormulaValueType unknownArray = new FormulaValueType(8447);
  public static final FormulaValueType numberRangeArray = new FormulaValueType(12294);
  public static final FormulaValueType currencyRangeArray = new FormulaValueType(12295);
  public static final FormulaValueType dateRangeArray = new FormulaValueType(12297);
  public static final FormulaValueType timeRangeArray = new FormulaValueType(12298);
  public static final FormulaValueType dateTimeRangeArray = new FormulaValueType(12303);
  public static final FormulaValueType stringRangeArray = new FormulaValueType(12299);
  public static final FormulaValueType unknownRangeArray = new FormulaValueType(12543);
  /**
   * groupInstance and member in all four of their shapes. Each is only a literal code, so
   * declaring them after the others changes nothing.
   */
  public static final FormulaValueType groupInstance = new FormulaValueType(25);
  public static final FormulaValueType groupInstanceArray = new FormulaValueType(8217);
  public static final FormulaValueType groupInstanceRange = new FormulaValueType(4121);
  public static final FormulaValueType groupInstanceRangeArray = new FormulaValueType(12313);
  public static final FormulaValueType member = new FormulaValueType(26);
  public static final FormulaValueType memberArray = new FormulaValueType(8218);
  public static final FormulaValueType memberRange = new FormulaValueType(4122);
  public static final FormulaValueType memberRangeArray = new FormulaValueType(12314);
  /**
   * Condition-range instances (16384 plus base) and, from 114 on, condition-range-array instances
   * (24576 plus base).
   */
  public static final FormulaValueType numberConditionRange = new FormulaValueType(16390);
  public static final FormulaValueType currencyConditionRange = new FormulaValueType(16391);
  public static final FormulaValueType dateConditionRange = new FormulaValueType(16393);
  public static final FormulaValueType timeConditionRange = new FormulaValueType(16394);
  public static final FormulaValueType dateTimeConditionRange = new FormulaValueType(16399);
  public static final FormulaValueType stringConditionRange = new FormulaValueType(16395);
  public static final FormulaValueType unknownConditionRange = new FormulaValueType(16639);
  public static final FormulaValueType memberConditionRange = new FormulaValueType(16410);
  public static final FormulaValueType groupInstanceConditionRange = new FormulaValueType(16409);
  public static final FormulaValueType numberConditionRangeArray = new FormulaValueType(24582);
  public static final FormulaValueType currencyConditionRangeArray = new FormulaValueType(24583);
  public static final FormulaValueType dateConditionRangeArray = new FormulaValueType(24585);
  public static final FormulaValueType timeConditionRangeArray = new FormulaValueType(24586);
  public static final FormulaValueType dateTimeConditionRangeArray = new FormulaValueType(24591);
  public static final FormulaValueType stringConditionRangeArray = new FormulaValueType(24587);
  public static final FormulaValueType unknownConditionRangeArray = new FormulaValueType(24831);
  public static final FormulaValueType memberConditionRangeArray = new FormulaValueType(24602);
  public static final FormulaValueType groupInstanceConditionRangeArray = new FormulaValueType(24601);
  /**
   * The raw code, flags included. It is final, so an instance never changes after it is built.
   */
  private final int intVal;
  
  /**
   * Private, so other code gets instances only through the static fields, from_int or from_string.
   * Any int is stored without a check.
   */
  private FormulaValueType(int intVal_)
  {
    intVal = intVal_;
  }
  
  /**
   * Returns true only for the codes that have a named constant, which is the same set from_int
   * maps to a shared instance. Anything else, including a base with a flag it never takes such as
   * 4104, returns false. Checking this first tells a caller whether from_int will return a shared
   * instance or a fresh wrapper.
   */
  public static boolean isValidValue(int value)
  {
    // Every listed code falls through to the single return true.
    switch (value)
    {
    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 10: 
    case 11: 
    case 15: 
    case 25: 
    case 26: 
    case 255: 
    case 4102: 
    case 4103: 
    case 4105: 
    case 4106: 
    case 4107: 
    case 4111: 
    case 4121: 
    case 4122: 
    case 4351: 
    case 8198: 
    case 8199: 
    case 8200: 
    case 8201: 
    case 8202: 
    case 8203: 
    case 8207: 
    case 8217: 
    case 8218: 
    case 8447: 
    case 12294: 
    case 12295: 
    case 12297: 
    case 12298: 
    case 12299: 
    case 12303: 
    case 12313: 
    case 12314: 
    case 12543: 
    case 16390: 
    case 16391: 
    case 16393: 
    case 16394: 
    case 16395: 
    case 16399: 
    case 16409: 
    case 16410: 
    case 16639: 
    case 24582: 
    case 24583: 
    case 24585: 
    case 24586: 
    case 24587: 
    case 24591: 
    case 24601: 
    case 24602: 
    case 24831: 
      return true;
    }
    // Reached for any unlisted code, including 0 and negative values.
    return false;
  }
  
  /**
   * Maps a code to its shared instance by matching each known code. For every static instance x,
   * from_int(x.value()) returns x itself, so == comparisons work after a round trip through the
   * int.
   */
  public static FormulaValueType from_int(int value)
  {
    switch (value)
    {
    case 6: 
      return number;
    case 7: 
      return currency;
    case 8: 
      return bool;
    case 9: 
      return date;
    case 10: 
      return time;
    case 15: 
      return dateTime;
    case 11: 
      return string;
    case 255: 
      return unknown;
    case 4102: 
      return numberRange;
    case 4103: 
      return currencyRange;
    case 4105: 
      return dateRange;
    case 4106: 
      return timeRange;
    case 4111: 
      return dateTimeRange;
    case 4107: 
      return stringRange;
    case 4351: 
      return unknownRange;
    case 4121: 
      return groupInstanceRange;
    case 4122: 
      return memberRange;
    case 8198: 
      return numberArray;
    case 8199: 
      return currencyArray;
    case 8200: 
      return booleanArray;
    case 8201: 
      return dateArray;
    case 8202: 
      return timeArray;
    case 8207: 
      return dateTimeArray;
    case 8203: 
      return stringArray;
    case 8447: 
      return unknownArray;
    case 12294: 
      return numberRangeArray;
    case 12295: 
      return currencyRangeArray;
    case 12297: 
      return dateRangeArray;
    case 12298: 
      return timeRangeArray;
    case 12303: 
      return dateTimeRangeArray;
    case 12299: 
      return stringRangeArray;
    case 12543: 
      return unknownRangeArray;
    case 25: 
      return groupInstance;
    case 8217: 
      return groupInstanceArray;
    case 12313: 
      return groupInstanceRangeArray;
    case 26: 
      return member;
    case 8218: 
      return memberArray;
    case 12314: 
      return memberRangeArray;
    case 16390: 
      return numberConditionRange;
    case 16391: 
      return currencyConditionRange;
    case 16393: 
      return dateConditionRange;
    case 16394: 
      return timeConditionRange;
    case 16399: 
      return dateTimeConditionRange;
    case 16395: 
      return stringConditionRange;
    case 16639: 
      return unknownConditionRange;
    case 16409: 
      return groupInstanceConditionRange;
    case 16410: 
      return memberConditionRange;
    case 24582: 
      return numberConditionRangeArray;
    case 24583: 
      return currencyConditionRangeArray;
    case 24585: 
      return dateConditionRangeArray;
    case 24586: 
      return timeConditionRangeArray;
    case 24591: 
      return dateTimeConditionRangeArray;
    case 24587: 
      return stringConditionRangeArray;
    case 24831: 
      return unknownConditionRangeArray;
    case 24601: 
      return groupInstanceConditionRangeArray;
    case 24602: 
      return memberConditionRangeArray;
    }
    // An unlisted code is kept, not rejected: a new object holds the raw value, so value() returns
    // it unchanged while toString gives "?". Since equals is not overridden, two calls with the
    // same unlisted code, such as 5, give objects that are neither == nor equal, and neither
    // matches unknown (255).
    return new FormulaValueType(value);
  }
  
  /**
   * Returns the stored code as is, so the shape can be read with a bitwise AND. For numberArray,
   * 8198 & 8192 is nonzero, 8198 & 4096 is zero, and 8198 & 255 gives the base 6.
   */
  public int value()
  {
    return intVal;
  }
  
  /**
   * Returns the name that from_string accepts, so from_string(t.toString()) returns t for each
   * shared instance. The text matches the field name in every case except bool, which prints
   * "boolean".
   */
  @Override
  public String toString()
  {
    // Covers the same codes as from_int.
    switch (intVal)
    {
    case 6: 
      return "number";
    case 7: 
      return "currency";
    case 8: 
      return "boolean";
    case 9: 
      return "date";
    case 10: 
      return "time";
    case 15: 
      return "dateTime";
    case 11: 
      return "string";
    case 255: 
      return "unknown";
    case 4102: 
      return "numberRange";
    case 4103: 
      return "currencyRange";
    case 4105: 
      return "dateRange";
    case 4106: 
      return "timeRange";
    case 4111: 
      return "dateTimeRange";
    case 4107: 
      return "stringRange";
    case 4351: 
      return "unknownRange";
    case 4121: 
      return "groupInstanceRange";
    case 4122: 
      return "memberRange";
    case 8198: 
      return "numberArray";
    case 8199: 
      return "currencyArray";
    case 8200: 
      return "booleanArray";
    case 8201: 
      return "dateArray";
    case 8202: 
      return "timeArray";
    case 8207: 
      return "dateTimeArray";
    case 8203: 
      return "stringArray";
    case 8447: 
      return "unknownArray";
    case 12294: 
      return "numberRangeArray";
    case 12295: 
      return "currencyRangeArray";
    case 12297: 
      return "dateRangeArray";
    case 12298: 
      return "timeRangeArray";
    case 12303: 
      return "dateTimeRangeArray";
    case 12299: 
      return "stringRangeArray";
    case 12543: 
      return "unknownRangeArray";
    case 25: 
      return "groupInstance";
    case 8217: 
      return "groupInstanceArray";
    case 12313: 
      return "groupInstanceRangeArray";
    case 26: 
      return "member";
    case 8218: 
      return "memberArray";
    case 12314: 
      return "memberRangeArray";
    case 16390: 
      return "numberConditionRange";
    case 16391: 
      return "currencyConditionRange";
    case 16393: 
      return "dateConditionRange";
    case 16394: 
      return "timeConditionRange";
    case 16399: 
      return "dateTimeConditionRange";
    case 16395: 
      return "stringConditionRange";
    case 16639: 
      return "unknownConditionRange";
    case 16409: 
      return "groupInstanceConditionRange";
    case 16410: 
      return "memberConditionRange";
    case 24582: 
      return "numberConditionRangeArray";
    case 24583: 
      return "currencyConditionRangeArray";
    case 24585: 
      return "dateConditionRangeArray";
    case 24586: 
      return "timeConditionRangeArray";
    case 24591: 
      return "dateTimeConditionRangeArray";
    case 24587: 
      return "stringConditionRangeArray";
    case 24831: 
      return "unknownConditionRangeArray";
    case 24601: 
      return "groupInstanceConditionRangeArray";
    case 24602: 
      return "memberConditionRangeArray";
    }
    // Codes with no name, as from_int makes for unlisted values, print "?". from_string turns "?"
    // into unknown, so a trip through text loses the raw code.
    return "?";
  }
  
  /**
   * Finds a name by comparing it with each known name in turn, ignoring case, so "NUMBERARRAY" and
   * "numberarray" both give numberArray. Every test matches the whole string, so "date" never
   * matches "dateTime" and the order of the checks does not matter. A null argument throws
   * NullPointerException at the first call on str.
   */
  public static FormulaValueType from_string(String str)
  {
    if (str.equalsIgnoreCase("number")) {
      return number;
    }
    if (str.equalsIgnoreCase("currency")) {
      return currency;
    }
    // The text "boolean" maps to the field bool.
    if (str.equalsIgnoreCase("boolean")) {
      return bool;
    }
    if (str.equalsIgnoreCase("date")) {
      return date;
    }
    if (str.equalsIgnoreCase("time")) {
      return time;
    }
    if (str.equalsIgnoreCase("dateTime")) {
      return dateTime;
    }
    if (str.equalsIgnoreCase("string")) {
      return string;
    }
    if (str.equalsIgnoreCase("unknown")) {
      return unknown;
    }
    if (str.equalsIgnoreCase("numberRange")) {
      return numberRange;
    }
    if (str.equalsIgnoreCase("currencyRange")) {
      return currencyRange;
    }
    if (str.equalsIgnoreCase("dateRange")) {
      return dateRange;
    }
    if (str.equalsIgnoreCase("timeRange")) {
      return timeRange;
    }
    if (str.equalsIgnoreCase("dateTimeRange")) {
      return dateTimeRange;
    }
    if (str.equalsIgnoreCase("stringRange")) {
      return stringRange;
    }
    if (str.equalsIgnoreCase("unknownRange")) {
      return unknownRange;
    }
    if (str.equalsIgnoreCase("numberArray")) {
      return numberArray;
    }
    if (str.equalsIgnoreCase("currencyArray")) {
      return currencyArray;
    }
    if (str.equalsIgnoreCase("booleanArray")) {
      return booleanArray;
    }
    if (str.equalsIgnoreCase("dateArray")) {
      return dateArray;
    }
    if (str.equalsIgnoreCase("timeArray")) {
      return timeArray;
    }
    if (str.equalsIgnoreCase("dateTimeArray")) {
      return dateTimeArray;
    }
    if (str.equalsIgnoreCase("stringArray")) {
      return stringArray;
    }
    if (str.equalsIgnoreCase("unknownArray")) {
      return unknownArray;
    }
    if (str.equalsIgnoreCase("numberRangeArray")) {
      return numberRangeArray;
    }
    if (str.equalsIgnoreCase("currencyRangeArray")) {
      return currencyRangeArray;
    }
    if (str.equalsIgnoreCase("dateRangeArray")) {
      return dateRangeArray;
    }
    if (str.equalsIgnoreCase("timeRangeArray")) {
      return timeRangeArray;
    }
    if (str.equalsIgnoreCase("dateTimeRangeArray")) {
      return dateTimeRangeArray;
    }
    if (str.equalsIgnoreCase("stringRangeArray")) {
      return stringRangeArray;
    }
    if (str.equalsIgnoreCase("unknownRangeArray")) {
      return unknownRangeArray;
    }
    if (str.equalsIgnoreCase("groupInstance")) {
      return groupInstance;
    }
    if (str.equalsIgnoreCase("groupInstanceArray")) {
      return groupInstanceArray;
    }
    if (str.equalsIgnoreCase("groupInstanceRange")) {
      return groupInstanceRange;
    }
    if (str.equalsIgnoreCase("groupInstanceRangeArray")) {
      return groupInstanceRangeArray;
    }
    if (str.equalsIgnoreCase("member")) {
      return member;
    }
    if (str.equalsIgnoreCase("memberArray")) {
      return memberArray;
    }
    if (str.equalsIgnoreCase("memberRange")) {
      return memberRange;
    }
    if (str.equalsIgnoreCase("memberRangeArray")) {
      return memberRangeArray;
    }
    if (str.equalsIgnoreCase("numberConditionRange")) {
      return numberConditionRange;
    }
    if (str.equalsIgnoreCase("currencyConditionRange")) {
      return currencyConditionRange;
    }
    if (str.equalsIgnoreCase("dateConditionRange")) {
      return dateConditionRange;
    }
    if (str.equalsIgnoreCase("timeConditionRange")) {
      return timeConditionRange;
    }
    if (str.equalsIgnoreCase("dateTimeConditionRange")) {
      return dateTimeConditionRange;
    }
    if (str.equalsIgnoreCase("stringConditionRange")) {
      return stringConditionRange;
    }
    if (str.equalsIgnoreCase("unknownConditionRange")) {
      return unknownConditionRange;
    }
    if (str.equalsIgnoreCase("groupInstanceConditionRange")) {
      return groupInstanceConditionRange;
    }
    if (str.equalsIgnoreCase("memberConditionRange")) {
      return memberConditionRange;
    }
    if (str.equalsIgnoreCase("numberConditionRangeArray")) {
      return numberConditionRangeArray;
    }
    if (str.equalsIgnoreCase("currencyConditionRangeArray")) {
      return currencyConditionRangeArray;
    }
    if (str.equalsIgnoreCase("dateConditionRangeArray")) {
      return dateConditionRangeArray;
    }
    if (str.equalsIgnoreCase("timeConditionRangeArray")) {
      return timeConditionRangeArray;
    }
    if (str.equalsIgnoreCase("dateTimeConditionRangeArray")) {
      return dateTimeConditionRangeArray;
    }
    if (str.equalsIgnoreCase("stringConditionRangeArray")) {
      return stringConditionRangeArray;
    }
    if (str.equalsIgnoreCase("unknownConditionRangeArray")) {
      return unknownConditionRangeArray;
    }
    if (str.equalsIgnoreCase("memberConditionRangeArray")) {
      return memberConditionRangeArray;
    }
    if (str.equalsIgnoreCase("groupInstanceConditionRangeArray")) {
      return groupInstanceConditionRangeArray;
    }
    // Any text that matches no name, "?" included, gives the shared unknown (255) rather than a
    // new object. from_int works differently: it keeps an unlisted value in a fresh wrapper.
    return unknown;
  }
}
