/*
 * Maps integer type codes to shared FormulaValueType instances and answers questions about the
 * kind of value a formula produces. fromInt turns a code into one of the static constants, and
 * isValidValue accepts exactly the codes fromInt can return a constant for. The classification and
 * conversion methods do not work on FormulaValueType directly: each converts to ValueType with the
 * same code, asks ValueType, and for derived types passes the resulting code back through fromInt.
 * Because of that round trip, each derived code must also appear in fromInt's table, or the
 * assertion there fires. Each instance also carries a prebuilt one-element set containing itself.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.asserts.CrystalAssert;

import java.util.Collections;
import java.util.Set;

public class FormulaValueType
{
  /**
   * Scalar and member codes; the other families follow from these by fixed offsets, e.g. member 26
   * gives memberRange 4122 (26 + 4096), memberArray 8218 (26 + 8192), memberRangeArray 12314 (26 +
   * 12288), memberConditionRange 16410 (26 + 16384) and memberConditionRangeArray 24602 (26 +
   * 24576).
   */
  public static final FormulaValueType number = new FormulaValueType(6);
  public static final FormulaValueType currency = new FormulaValueType(7);
  public static final FormulaValueType bool = new FormulaValueType(8);
  public static final FormulaValueType date = new FormulaValueType(9);
  public static final FormulaValueType time = new FormulaValueType(10);
  public static final FormulaValueType dateTime = new FormulaValueType(15);
  public static final FormulaValueType string = new FormulaValueType(11);
  public static final FormulaValueType member = new FormulaValueType(26);
  public static final FormulaValueType memberArray = new FormulaValueType(8218);
  public static final FormulaValueType memberRange = new FormulaValueType(4122);
  public static final FormulaValueType memberRangeArray = new FormulaValueType(12314);
  public static final FormulaValueType memberConditionRange = new FormulaValueType(16410);
  public static final FormulaValueType memberConditionRangeArray = new FormulaValueType(24602);
  public static final FormulaValueType unknown = new FormulaValueType(255);
  


  /**
   * Range codes are the scalar code plus 4096, e.g. number 6 becomes 4102 and unknown 255 becomes
   * 4351; bool has no range constant here.
   */
  public static final FormulaValueType numberRange = new FormulaValueType(4102);
  public static final FormulaValueType currencyRange = new FormulaValueType(4103);
  public static final FormulaValueType dateRange = new FormulaValueType(4105);
  public static final FormulaValueType timeRange = new FormulaValueType(4106);
  public static final FormulaValueType dateTimeRange = new FormulaValueType(4111);
  public static final FormulaValueType stringRange = new FormulaValueType(4107);
  public static final FormulaValueType unknownRange = new FormulaValueType(4351);
  


  /**
   * Condition-range codes are the scalar code plus 16384, e.g. dateTime 15 becomes 16399.
   */
  public static final FormulaValueType numberConditionRange = new FormulaValueType(16390);
  public static final FormulaValueType currencyConditionRange = new FormulaValueType(16391);
  public static final FormulaValueType dateConditionRange = new FormulaValueType(16393);
  public static final FormulaValueType timeConditionRange = new FormulaValueType(16394);
  public static final FormulaValueType dateTimeConditionRange = new FormulaValueType(16399);
  public static final FormulaValueType stringConditionRange = new FormulaValueType(16395);
  public static final FormulaValueType unknownConditionRange = new FormulaValueType(16639);
  


  /**
   * Array codes are the scalar code plus 8192; unlike the range families this one includes bool, 8
   * becoming 8200.
   */
  public static final FormulaValueType numberArray = new FormulaValueType(8198);
  public static final FormulaValueType currencyArray = new FormulaValueType(8199);
  public static final FormulaValueType booleanArray = new FormulaValueType(8200);
  public static final FormulaValueType dateArray = new FormulaValueType(8201);
  public static final FormulaValueType timeArray = new FormulaValueType(8202);
  public static final FormulaValueType dateTimeArray = new FormulaValueType(8207);
  public static final FormulaValueType stringArray = new FormulaValueType(8203);
  public static final FormulaValueType unknownArray = new FormulaValueType(8447);
  


  /**
   * Range-array codes are the scalar code plus 12288, the sum of the range and array offsets, e.g.
   * string 11 becomes 12299.
   */
  public static final FormulaValueType numberRangeArray = new FormulaValueType(12294);
  public static final FormulaValueType currencyRangeArray = new FormulaValueType(12295);
  public static final FormulaValueType dateRangeArray = new FormulaValueType(12297);
  public static final FormulaValueType timeRangeArray = new FormulaValueType(12298);
  public static final FormulaValueType dateTimeRangeArray = new FormulaValueType(12303);
  public static final FormulaValueType stringRangeArray = new FormulaValueType(12299);
  public static final FormulaValueType unknownRangeArray = new FormulaValueType(12543);
  


  /**
   * Condition-range-array codes are the scalar code plus 24576, the sum of the condition-range and
   * array offsets, e.g. time 10 becomes 24586.
   */
  public static final FormulaValueType numberConditionRangeArray = new FormulaValueType(24582);
  public static final FormulaValueType currencyConditionRangeArray = new FormulaValueType(24583);
  public static final FormulaValueType dateConditionRangeArray = new FormulaValueType(24585);
  public static final FormulaValueType timeConditionRangeArray = new FormulaValueType(24586);
  public static final FormulaValueType dateTimeConditionRangeArray = new FormulaValueType(24591);
  public static final FormulaValueType stringConditionRangeArray = new FormulaValueType(24587);
  public static final FormulaValueType unknownConditionRangeArray = new FormulaValueType(24831);
  


  /**
   * The group-instance family uses the same offsets from base code 25, e.g. 25 + 8192 = 8217 for
   * the array.
   */
  public static final FormulaValueType groupInstance = new FormulaValueType(25);
  public static final FormulaValueType groupInstanceArray = new FormulaValueType(8217);
  public static final FormulaValueType groupInstanceRange = new FormulaValueType(4121);
  public static final FormulaValueType groupInstanceRangeArray = new FormulaValueType(12313);
  public static final FormulaValueType groupInstanceConditionRange = new FormulaValueType(16409);
  public static final FormulaValueType groupInstanceConditionRangeArray = new FormulaValueType(24601);
  
  /**
   * picture and blob have no range, condition-range or array constants, so derived types asked for
   * them must come from codes outside this table.
   */
  public static final FormulaValueType picture = new FormulaValueType(22);
  
  public static final FormulaValueType blob = new FormulaValueType(14);
  
  /**
   * The code shared with ValueType; every conversion and classification in this class goes through
   * it.
   */
  private final int intVal;
  

  /**
   * Built once per instance, so getSingleton hands out the same set each time instead of
   * allocating; Collections.singleton makes it unmodifiable.
   */
  private final Set<FormulaValueType> singleton;
  

  /**
   * Private so callers go through fromInt and get the shared constants, which can then be compared
   * with ==.
   */
  private FormulaValueType(int value)
  {
    intVal = value;
    singleton = Collections.singleton(this);
  }
  
  /**
   * Must list the same codes as the cases in fromInt; a code accepted here but missing there would
   * reach the assertion in fromInt.
   */
  public static boolean isValidValue(int value) {
    switch (value)
    {

    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 10: 
    case 11: 
    case 14: 
    case 15: 
    case 22: 
    case 25: 
    case 26: 
    case 255: 
    case 4102: 
    case 4103: 
    case 4111: 
    case 4105: 
    case 4106: 
    case 4107: 
    case 4121: 
    case 4122: 
    case 4351: 
    case 8198: 
    case 8199: 
    case 8201: 
    case 8200: 
    case 8202: 
    case 8207: 
    case 8203: 
    case 8217: 
    case 8218: 
    case 8447: 
    case 12294: 
    case 12295: 
    case 12303: 
    case 12297: 
    case 12298: 
    case 12299: 
    case 12313: 
    case 12314: 
    case 12543: 
    case 16390: 
    case 16391: 
    case 16399: 
    case 16393: 
    case 16394: 
    case 16395: 
    case 16409: 
    case 16410: 
    case 16639: 
    case 24582: 
    case 24583: 
    case 24591: 
    case 24585: 
    case 24586: 
    case 24587: 
    case 24601: 
    case 24602: 
    case 24831: 
      return true;
    }
    return false;
  }
  
  /**
   * Checks by code only, so it reports whether fromInt would return a constant for this ValueType;
   * a null argument throws NullPointerException.
   */
  public static boolean isValidValue(ValueType valueType)
  {
    return isValidValue(valueType.value());
  }
  
  /**
   * Returns the shared constant for a known code; the case order differs from the declaration
   * order but each code appears once.
   */
  public static FormulaValueType fromInt(int value) {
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
    case 11: 
      return string;
    case 14: 
      return blob;
    case 15: 
      return dateTime;
    case 22: 
      return picture;
    case 25: 
      return groupInstance;
    case 26: 
      return member;
    case 255: 
      return unknown;
    case 4102: 
      return numberRange;
    case 4103: 
      return currencyRange;
    case 4111: 
      return dateTimeRange;
    case 4105: 
      return dateRange;
    case 4106: 
      return timeRange;
    case 4107: 
      return stringRange;
    case 4121: 
      return groupInstanceRange;
    case 4122: 
      return memberRange;
    case 4351: 
      return unknownRange;
    case 8198: 
      return numberArray;
    case 8199: 
      return currencyArray;
    case 8201: 
      return dateArray;
    case 8200: 
      return booleanArray;
    case 8202: 
      return timeArray;
    case 8207: 
      return dateTimeArray;
    case 8203: 
      return stringArray;
    case 8217: 
      return groupInstanceArray;
    case 8218: 
      return memberArray;
    case 8447: 
      return unknownArray;
    case 12294: 
      return numberRangeArray;
    case 12295: 
      return currencyRangeArray;
    case 12303: 
      return dateTimeRangeArray;
    case 12297: 
      return dateRangeArray;
    case 12298: 
      return timeRangeArray;
    case 12299: 
      return stringRangeArray;
    case 12313: 
      return groupInstanceRangeArray;
    case 12314: 
      return memberRangeArray;
    case 12543: 
      return unknownRangeArray;
    case 16390: 
      return numberConditionRange;
    case 16391: 
      return currencyConditionRange;
    case 16399: 
      return dateTimeConditionRange;
    case 16393: 
      return dateConditionRange;
    case 16394: 
      return timeConditionRange;
    case 16395: 
      return stringConditionRange;
    case 16409: 
      return groupInstanceConditionRange;
    case 16410: 
      return memberConditionRange;
    case 16639: 
      return unknownConditionRange;
    case 24582: 
      return numberConditionRangeArray;
    case 24583: 
      return currencyConditionRangeArray;
    case 24591: 
      return dateTimeConditionRangeArray;
    case 24585: 
      return dateConditionRangeArray;
    case 24586: 
      return timeConditionRangeArray;
    case 24587: 
      return stringConditionRangeArray;
    case 24601: 
      return groupInstanceConditionRangeArray;
    case 24602: 
      return memberConditionRangeArray;
    case 24831: 
      return unknownConditionRangeArray;
    }
    // Reached only for codes with no constant.
    CrystalAssert.ASSERT(false);
    
    // If execution continues past the assertion, the caller gets a new instance that is not == to
    // any constant.
    return new FormulaValueType(value);
  }
  
  /**
   * Unlike fromValueType, first folds some ValueTypes into a formula type: any type ValueType
   * reports as a number becomes number, and memo and sameAsInput become string.
   */
  public static FormulaValueType getMostAppropriateFormulaValueType(ValueType valueType)
  {
    // This test comes first, so every number-like ValueType maps to number even if its own code is
    // in the table.
    if (valueType.isNumber()) {
      return number;
    }
    // memo and sameAsInput are compared by identity; any other value falls through to fromInt and
    // must have a code in the table.
    if (valueType == ValueType.memo) {
      return string;
    }
    if (valueType == ValueType.sameAsInput) {
      return string;
    }
    return fromInt(valueType.value());
  }
  
  /**
   * Direct code-for-code mapping with no folding, so the ValueType's code must be one of the
   * listed codes.
   */
  public static FormulaValueType fromValueType(ValueType valueType)
  {
    return fromInt(valueType.value());
  }
  
  public int value()
  {
    return intVal;
  }
  
  /**
   * Returns true for every instance, including one built for an unlisted code after the assertion.
   */
  public boolean isValidValueType()
  {
    return true;
  }
  
  /**
   * The bridge used by toString and all the classification and derived-type methods below.
   */
  public ValueType toValueType()
  {
    return ValueType.fromInt(intVal);
  }
  
  /**
   * Uses ValueType's text for the same code, so both classes print the same name.
   */
  @Override
  public String toString()
  {
    return toValueType().toString();
  }
  
  public boolean isNumeric() {
    return toValueType().isNumeric();
  }
  
  /**
   * ValueType picks the base type and fromValueType maps it back, e.g. numberRangeArray (12294)
   * yields number (6) if ValueType strips the range and array parts.
   */
  public FormulaValueType getBaseFormulaValueType()
  {
    return fromValueType(toValueType().getBaseValueType());
  }
  
  public boolean isScalar() {
    return toValueType().isScalar();
  }
  
  public boolean isRange() {
    return toValueType().isRange();
  }
  
  public boolean isConditionRange() {
    return toValueType().isConditionRange();
  }
  
  public boolean isArray() {
    return toValueType().isArray();
  }
  
  public boolean isRangeArray() {
    return toValueType().isRangeArray();
  }
  
  public boolean isConditionRangeArray()
  {
    return toValueType().isConditionRangeArray();
  }
  
  /**
   * Each derived-type method follows the same pattern: ValueType computes the related code, and
   * fromValueType returns the matching shared constant or hits the assertion.
   */
  public FormulaValueType getRangeFormulaValueType() {
    return fromValueType(toValueType().getRangeValueType());
  }
  
  public FormulaValueType getConditionRangeFormulaValueType() {
    return fromValueType(toValueType().getConditionRangeValueType());
  }
  
  public FormulaValueType getNonRangeFormulaValueType() {
    return fromValueType(toValueType().getNonRangeValueType());
  }
  
  public FormulaValueType getNonConditionRangeFormulaValueType()
  {
    return fromValueType(toValueType().getNonConditionRangeValueType());
  }
  
  public FormulaValueType getArrayFormulaValueType() {
    return fromValueType(toValueType().getArrayValueType());
  }
  
  public FormulaValueType getNonArrayFormulaValueType() {
    return fromValueType(toValueType().getNonArrayValueType());
  }
  
  public FormulaValueType getRangeArrayFormulaValueType() {
    return fromValueType(toValueType().getRangeArrayValueType());
  }
  
  public FormulaValueType getConditionRangeArrayFormulaValueType() {
    return fromValueType(toValueType().getConditionRangeArrayValueType());
  }
  
  /**
   * Lets callers use a type where a Set of types is expected without building a new set.
   */
  public Set<FormulaValueType> getSingleton() {
    return singleton;
  }
}
