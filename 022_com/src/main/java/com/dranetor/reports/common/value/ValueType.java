/*
 * Encodes the type of a report value as one int: the low 12 bits hold a base code, and three flag
 * bits above them mark the range, array and condition range shapes. Each code with a named
 * constant has one shared instance. fromInt, fromString and toString translate between codes,
 * names and those instances. The query methods mask off or test the flag bits. The get…ValueType
 * methods set or clear flags and resolve the new code again through fromInt, so they return a
 * shared instance only when that code has a named case. convertToFormulaValueType folds numeric
 * and memo bases onto number and string, keeps the flags, and hands the code to FormulaValueType.
 */
package com.dranetor.reports.common.value;

/**
 * Instances come only from the private constructor, so apart from fromInt's default branch every
 * ValueType is one of the static singletons below. equals still compares codes, so callers should
 * use equals rather than == when a value may have come through that branch.
 */
public final class ValueType {
    /**
     * Integer codes 0 to 5 run in signed and unsigned pairs, while the 64-bit pair sits at 17 and
     * 18. For that reason isInteger lists each code instead of comparing against a bound.
     */
    public static final int _int8s    = 0;
    public static final int _int8u    = 1;
    public static final int _int16s   = 2;
    public static final int _int16u   = 3;
    public static final int _int32s   = 4;
    public static final int _int32u   = 5;
    public static final int _int64s   = 17;
    public static final int _int64u   = 18;
    public static final int _decimal  = 16;

    public static final int _number   = 6;
    public static final int _currency = 7;
    public static final int _boolean  = 8;
    public static final int _date     = 9;
    public static final int _time     = 10;
    public static final int _dateTime = 15;
    public static final int _string   = 11;
    public static final int _memo     = 13;
    public static final int _blob     = 14;
    /**
     * Pointer codes 100 and 101 are accepted by isValidValue and fromInt but have no case in
     * toString or fromString. They print as "?" and cannot be parsed back by name.
     */
    public static final int _pointer  = 100;
    public static final int _interfacePtr  = 101;

    /**
     * sameAsInput has no toString or fromString case either, so it prints as "?" and its name
     * parses to unknown.
     */
    public static final int _sameAsInput = 250;    // output value type is the same as the input value type

    /**
     * unknown is 255 and is the fallback of fromString; it is also a real base that can carry
     * every flag, as the unknown range and array constants below show.
     */
    public static final int _unknown  = 0xff;

    /**
     * These four base codes are private, so outside code cannot name them, yet isValidValue
     * accepts them and fromInt resolves them.
     */
    private static final int _bitmap  = 20;
    private static final int _icon    = 21;
    private static final int _ole     = 23;
    private static final int _chart   = 24;
    /**
     * picture (22) has its own instance and is not folded into blob, so isBlob, and with it
     * isGraphic, is false for it.
     */
    public  static final int _picture = 22;

    public static final int _groupInstance = 25;
    public static final int _member = 26;


    /**
     * The low 12 bits carry the base code, and every base defined here is at most 0xff, so no base
     * overlaps a flag. Each flag is a single bit above the mask: range is 0x1000, array is 0x2000
     * and conditionRange is 0x4000. A code such as 0x3006 therefore reads as number (6) with both
     * range and array set.
     */
    public static final int baseValueMask = 0x0FFF;
    public static final int range         = 0x1000;
    public static final int array         = 0x2000;
    public static final int conditionRange = 0x4000;
    /**
     * rangeArray holds both the range and array bits (0x3000), so isRange and isArray are also
     * true for every range array.
     */
    public static final int rangeArray    = (range | array);
    /**
     * conditionRangeArray is array plus conditionRange (0x6000) without the range bit, so a
     * condition range array never counts as a range or a range array.
     */
    public static final int conditionRangeArray = (array | conditionRange);

    /**
     * Range codes are base | 0x1000; for example _dateRange is 9 | 0x1000 = 0x1009. Boolean, memo,
     * blob and the integer types have no named range code.
     */
    public static final int _numberRange   = _number   | range;
    public static final int _currencyRange = _currency | range;
    public static final int _dateRange     = _date     | range;
    public static final int _timeRange     = _time     | range;
    public static final int _dateTimeRange = _dateTime | range;
    public static final int _stringRange   = _string   | range;
    public static final int _unknownRange  = _unknown  | range;

    /**
     * Condition range codes are base | 0x4000; for example _numberConditionRange is 0x4006.
     * isValidValue has no case for any of them and returns false for these codes, even though
     * fromInt and toString handle them.
     */
    public static final int _numberConditionRange    = _number      | conditionRange;
    public static final int _currencyConditionRange  = _currency    | conditionRange;
    public static final int _dateConditionRange      = _date        | conditionRange;
    public static final int _timeConditionRange      = _time        | conditionRange;
    public static final int _dateTimeConditionRange  = _dateTime    | conditionRange;
    public static final int _stringConditionRange    = _string      | conditionRange;
    public static final int _unknownConditionRange   = _unknown     | conditionRange;
    public static final int _groupInstanceConditionRange = _groupInstance     | conditionRange;
    public static final int _groupInstanceRange = _groupInstance     | range;
    public static final int _memberRange = _member | range;

    public static final int _memberConditionRange    = _member | conditionRange;

    /**
     * Array codes are base | 0x2000. Boolean has an array code although it has no range code:
     * _booleanArray is 0x2008.
     */
    public static final int _numberArray   = _number   | array;
    public static final int _currencyArray = _currency | array;
    public static final int _booleanArray  = _boolean  | array;
    public static final int _dateArray     = _date     | array;
    public static final int _timeArray     = _time     | array;
    public static final int _dateTimeArray = _dateTime | array;
    public static final int _stringArray   = _string   | array;
    public static final int _unknownArray  = _unknown  | array;
    public static final int _groupInstanceArray = _groupInstance | array;
    public static final int _memberArray = _member | array;

    /**
     * Range array codes are base | 0x3000; for example _stringRangeArray is 11 | 0x3000 = 0x300B.
     */
    public static final int _numberRangeArray   = _number   | rangeArray;
    public static final int _currencyRangeArray = _currency | rangeArray;
    public static final int _dateRangeArray     = _date     | rangeArray;
    public static final int _timeRangeArray     = _time     | rangeArray;
    public static final int _dateTimeRangeArray = _dateTime | rangeArray;
    public static final int _stringRangeArray   = _string   | rangeArray;
    public static final int _unknownRangeArray  = _unknown  | rangeArray;
    public static final int _groupInstanceRangeArray  = _groupInstance | rangeArray;
    public static final int _memberRangeArray  = _member | rangeArray;

    /**
     * Condition range array codes are base | 0x6000; for example _timeConditionRangeArray is 10 |
     * 0x6000 = 0x600A.
     */
    public static final int _numberConditionRangeArray   = _number     | conditionRangeArray;
    public static final int _currencyConditionRangeArray = _currency   | conditionRangeArray;
    public static final int _dateConditionRangeArray     = _date       | conditionRangeArray;
    public static final int _timeConditionRangeArray     = _time       | conditionRangeArray;
    public static final int _dateTimeConditionRangeArray = _dateTime   | conditionRangeArray;
    public static final int _stringConditionRangeArray   = _string     | conditionRangeArray;
    public static final int _unknownConditionRangeArray  = _unknown    | conditionRangeArray;
    public static final int _groupInstanceConditionRangeArray  = _groupInstance    | conditionRangeArray;
    public static final int _memberConditionRangeArray  = _member    | conditionRangeArray;

    // Base types
    public static final ValueType int8s       = new ValueType(_int8s);
    /**
     * There is one shared instance per named code, and each named case of fromInt returns one of
     * these objects.
     */
    public static final ValueType int8u       = new ValueType(_int8u);
    public static final ValueType int16s      = new ValueType(_int16s);
    public static final ValueType int16u      = new ValueType(_int16u);
    public static final ValueType int32s      = new ValueType(_int32s);
    public static final ValueType int32u      = new ValueType(_int32u);
    public static final ValueType int64s      = new ValueType(_int64s);
    public static final ValueType int64u      = new ValueType(_int64u);
    public static final ValueType decimal     = new ValueType(_decimal);

    public static final ValueType number      = new ValueType(_number);
    public static final ValueType currency    = new ValueType(_currency);
    public static final ValueType bool        = new ValueType(_boolean);
    public static final ValueType date        = new ValueType(_date);
    public static final ValueType time        = new ValueType(_time);
    public static final ValueType dateTime    = new ValueType(_dateTime);
    public static final ValueType string      = new ValueType(_string);
    public static final ValueType memo        = new ValueType(_memo);
    public static final ValueType blob        = new ValueType(_blob);
    public static final ValueType picture     = new ValueType(_picture);
    public static final ValueType pointer     = new ValueType(_pointer);
    public static final ValueType interfacePtr  = new ValueType(_interfacePtr);

    public static final ValueType sameAsInput = new ValueType(_sameAsInput);

    public static final ValueType unknown     = new ValueType(_unknown);

    public static final ValueType groupInstance = new ValueType(_groupInstance);
    public static final ValueType member = new ValueType(_member);

    // Range types
    public static final ValueType numberRange       = new ValueType(_numberRange);
    public static final ValueType currencyRange     = new ValueType(_currencyRange);
    public static final ValueType dateRange         = new ValueType(_dateRange);
    public static final ValueType timeRange         = new ValueType(_timeRange);
    public static final ValueType dateTimeRange     = new ValueType(_dateTimeRange);
    public static final ValueType stringRange       = new ValueType(_stringRange);
    public static final ValueType unknownRange      = new ValueType(_unknownRange);
    public static final ValueType groupInstanceRange = new ValueType(_groupInstanceRange);
    public static final ValueType memberRange      = new ValueType(_memberRange);

    // Condition Range types
    public static final ValueType numberConditionRange      = new ValueType(_numberConditionRange);
    public static final ValueType currencyConditionRange    = new ValueType(_currencyConditionRange);
    public static final ValueType dateConditionRange        = new ValueType(_dateConditionRange);
    public static final ValueType timeConditionRange        = new ValueType(_timeConditionRange);
    public static final ValueType dateTimeConditionRange    = new ValueType(_dateTimeConditionRange);
    public static final ValueType stringConditionRange      = new ValueType(_stringConditionRange);
    public static final ValueType unknownConditionRange     = new ValueType(_unknownConditionRange);
    public static final ValueType groupInstanceConditionRange = new ValueType(_groupInstanceConditionRange);
    public static final ValueType memberConditionRange     = new ValueType(_memberConditionRange);

    // Array types
    public static final ValueType numberArray       = new ValueType(_numberArray);
    public static final ValueType currencyArray     = new ValueType(_currencyArray);
    public static final ValueType booleanArray      = new ValueType(_booleanArray);
    public static final ValueType dateArray         = new ValueType(_dateArray);
    public static final ValueType timeArray         = new ValueType(_timeArray);
    public static final ValueType dateTimeArray     = new ValueType(_dateTimeArray);
    public static final ValueType stringArray       = new ValueType(_stringArray);
    public static final ValueType unknownArray      = new ValueType(_unknownArray);
    public static final ValueType groupInstanceArray      = new ValueType(_groupInstanceArray);
    public static final ValueType memberArray      = new ValueType(_memberArray);

    // Range Array types
    public static final ValueType numberRangeArray       = new ValueType(_numberRangeArray);
    public static final ValueType currencyRangeArray     = new ValueType(_currencyRangeArray);
    public static final ValueType dateRangeArray         = new ValueType(_dateRangeArray);
    public static final ValueType timeRangeArray         = new ValueType(_timeRangeArray);
    public static final ValueType dateTimeRangeArray     = new ValueType(_dateTimeRangeArray);
    public static final ValueType stringRangeArray       = new ValueType(_stringRangeArray);
    public static final ValueType unknownRangeArray      = new ValueType(_unknownRangeArray);
    public static final ValueType groupInstanceRangeArray = new ValueType(_groupInstanceRangeArray);
    public static final ValueType memberRangeArray      = new ValueType(_memberRangeArray);

    //  Condition Range Array types
    public static final ValueType numberConditionRangeArray   = new ValueType(_numberConditionRangeArray);
    public static final ValueType currencyConditionRangeArray = new ValueType(_currencyConditionRangeArray);
    public static final ValueType dateConditionRangeArray     = new ValueType(_dateConditionRangeArray);
    public static final ValueType timeConditionRangeArray     = new ValueType(_timeConditionRangeArray);
    public static final ValueType dateTimeConditionRangeArray = new ValueType(_dateTimeConditionRangeArray);
    public static final ValueType stringConditionRangeArray   = new ValueType(_stringConditionRangeArray);
    public static final ValueType unknownConditionRangeArray  = new ValueType(_unknownConditionRangeArray);
    public static final ValueType groupInstanceConditionRangeArray = new ValueType(_groupInstanceConditionRangeArray);
    public static final ValueType memberConditionRangeArray = new ValueType(_memberConditionRangeArray);

    /**
     * This is the full code, the base plus any flag bits. It is final, so an instance never
     * changes after construction and the singletons can be shared.
     */
    private final int intVal;

    /**
     * The constructor is private, so other code gets instances only from the static fields,
     * fromInt or fromString. No check is made that intVal_ is a known code.
     */
    private ValueType(int intVal_)
    {
        intVal = intVal_;
    }

    /**
     * Returns true only for codes that have a case below and false for the rest, including every
     * condition range and condition range array code. For example, 0x4006 gives false while 0x1006
     * gives true.
     */
    public static boolean isValidValue(int indexRep_)
    {
        switch (indexRep_)
        {
            case _int8s:
            case _int8u:
            case _int16s:
            case _int16u:
            case _int32s:
            case _int32u:
            case _number:
            case _currency:
            case _boolean:
            case _date:
            case _time:
            case _dateTime:
            case _string:
            case _blob:
            case _memo:
            case _numberRange:
            case _currencyRange:
            case _dateRange:
            case _timeRange:
            case _dateTimeRange:
            case _sameAsInput:
            case _stringRange:
            case _unknownRange:
            case _numberArray:
            case _currencyArray:
            case _booleanArray:
            case _dateArray:
            case _timeArray:
            case _dateTimeArray:
            case _stringArray:
            case _unknownArray:
            case _numberRangeArray:
            case _currencyRangeArray:
            case _dateRangeArray:
            case _timeRangeArray:
            case _dateTimeRangeArray:
            case _stringRangeArray:
            case _unknownRangeArray:
            case _picture:
            case _int64s:
            case _int64u:
            case _decimal:
            case _pointer:
            case _interfacePtr:
                return true;
            case _bitmap:
            case _icon:
            case _ole:
            case _chart:
                // go through blob
                return true;
            case _groupInstance:
            case _groupInstanceRange:
            case _groupInstanceArray:
            case _groupInstanceRangeArray:
                return true;
            case _member:
            case _memberRange:
            case _memberArray:
            case _memberRangeArray:
                return true;
            case _unknown:
                return true;
        }
        // Reached for any code without a case, such as a memo array (13 | 0x2000 = 0x200D) or a
        // negative number.
        return false;
    }

    /**
     * Returns a ValueType instance corresponding to the int value rep
     * @param indexRep_ the int value rep
     * @return a ValueType instance corresponding to the int value rep
     */
    public static ValueType fromInt(int indexRep_)
    {
        // Each named code returns its shared instance. The derived codes built by the
        // get…ValueType methods also resolve here, so their results are shared only when the
        // derived code has a case.
        switch (indexRep_)
        {
        case _int8s:
            return int8s;
        case _int8u:
            return int8u;
        case _int16s:
            return int16s;
        case _int16u:
            return int16u;
        case _int32s:
            return int32s;
        case _int32u:
            return int32u;
        case _int64s:
            return int64s;
        case _int64u:
            return int64u;
        case _decimal:
            return decimal;
        case _number:
            return number;
        case _currency:
            return currency;
        case _boolean:
            return bool;
        case _date:
            return date;
        case _time:
            return time;
        case _dateTime:
            return dateTime;
        case _string:
            return string;
        case _memo:
            return memo;
        case _blob:
            return blob;
        case _picture:
            return picture;
        case _pointer:
            return pointer;
        case _interfacePtr:
            return interfacePtr;
        case _sameAsInput:
            return sameAsInput;
        case _unknown:
            return unknown;
        case _groupInstance:
            return groupInstance;
        case _member:
            return member;

        // The four private codes come back as blob, so the specific code is lost:
        // fromInt(20).value() gives 14, not 20.
        case _bitmap:
        case _icon:
        case _ole:
        case _chart:
            // go through blob
            return blob;
        case _numberRange:
            return numberRange;
        case _currencyRange:
            return currencyRange;
        case _dateRange:
            return dateRange;
        case _timeRange:
            return timeRange;
        case _dateTimeRange:
            return dateTimeRange;
        case _stringRange:
            return stringRange;
        case _unknownRange:
            return unknownRange;
        case _groupInstanceRange:
            return groupInstanceRange;
        case _memberRange:
            return memberRange;


        case _numberArray:
            return numberArray;
        case _currencyArray:
            return currencyArray;
        case _booleanArray:
            return booleanArray;
        case _dateArray:
            return dateArray;
        case _timeArray:
            return timeArray;
        case _dateTimeArray:
            return dateTimeArray;
        case _stringArray:
            return stringArray;
        case _unknownArray:
            return unknownArray;
        case _groupInstanceArray:
            return groupInstanceArray;
        case _memberArray:
            return memberArray;

        case _numberRangeArray:
            return numberRangeArray;
        case _currencyRangeArray:
            return currencyRangeArray;
        case _dateRangeArray:
            return dateRangeArray;
        case _timeRangeArray:
            return timeRangeArray;
        case _dateTimeRangeArray:
            return dateTimeRangeArray;
        case _stringRangeArray:
            return stringRangeArray;
        case _unknownRangeArray:
            return unknownRangeArray;
        case _groupInstanceRangeArray:
            return groupInstanceRangeArray;
        case _memberRangeArray:
            return memberRangeArray;


        //Condition Range
        case  _numberConditionRange:
            return numberConditionRange;
        case  _currencyConditionRange:
            return currencyConditionRange;
        case  _dateConditionRange:
            return dateConditionRange;
        case  _timeConditionRange:
            return timeConditionRange;
        case  _dateTimeConditionRange:
            return dateTimeConditionRange;
        case  _stringConditionRange:
            return stringConditionRange;
        case  _unknownConditionRange:
            return unknownConditionRange;
        case  _groupInstanceConditionRange:
            return groupInstanceConditionRange;
        case  _memberConditionRange:
            return memberConditionRange;

        //Condition Range Array
        case  _numberConditionRangeArray:
            return numberConditionRangeArray;
        case  _currencyConditionRangeArray:
            return currencyConditionRangeArray;
        case  _dateConditionRangeArray:
            return dateConditionRangeArray;
        case  _timeConditionRangeArray:
            return timeConditionRangeArray;
        case  _dateTimeConditionRangeArray:
            return dateTimeConditionRangeArray;
        case  _stringConditionRangeArray:
            return stringConditionRangeArray;
        case  _unknownConditionRangeArray:
            return unknownConditionRangeArray;
        case  _groupInstanceConditionRangeArray:
            return groupInstanceConditionRangeArray;
        case  _memberConditionRangeArray:
            return memberConditionRangeArray;

        // Reached for codes with no named constant, for example 0x200D, which getArrayValueType
        // produces when called on memo.
        default:
            // Unexpected value: wrap it in a new instance
            assert false;
            // With assertions enabled (-ea), the assert above throws AssertionError before this
            // line runs. Without them, a new unshared instance is returned; it equals any other
            // instance with the same code but is never == to one.
            return new ValueType(indexRep_);
        }
    }

    /**
     * Returns the full code including flags, for example 0x1009 for dateRange; mask it with
     * baseValueMask to get the base alone.
     */
    public int value()
    {
        return intVal;
    }

    /**
     * Prints the constant's name for each named code. Most of these names parse back through
     * fromString, but the condition range names printed here parse back to unknown.
     */
    public String toString()
    {
        switch (intVal)
        {
        case _int8s:
            return "int8s";
        case _int8u:
            return "int8u";
        case _int16s:
            return "int16s";
        case _int16u:
            return "int16u";
        case _int32s:
            return "int32s";
        case _int32u:
            return "int32u";
        case _int64s:
            return "int64s";
        case _int64u:
            return "int64u";
        case _decimal:
            return "decimal";
        case _number:
            return "number";
        case _currency:
            return "currency";
        case _boolean:
            return "boolean";
        case _date:
            return "date";
        case _time:
            return "time";
        case _dateTime:
            return "dateTime";
        case _string:
            return "string";
        case _memo:
            return "memo";
        case _blob:
            return "blob";
        case _picture:
            return "picture";
        case _groupInstance:
            return "groupInstance";
        case _member:
            return "member";
        case _unknown:
            return "unknown";

        case _numberRange:
            return "numberRange";
        case _currencyRange:
            return "currencyRange";
        case _dateRange:
            return "dateRange";
        case _timeRange:
            return "timeRange";
        case _dateTimeRange:
            return "dateTimeRange";
        case _stringRange:
            return "stringRange";
        case _unknownRange:
            return "unknownRange";
        case _groupInstanceRange:
            return "groupInstanceRange";
        case _memberRange:
            return "memberRange";

        case _numberArray:
            return "numberArray";
        case _currencyArray:
            return "currencyArray";
        case _booleanArray:
            return "booleanArray";
        case _dateArray:
            return "dateArray";
        case _timeArray:
            return "timeArray";
        case _dateTimeArray:
            return "dateTimeArray";
        case _stringArray:
            return "stringArray";
        case _unknownArray:
            return "unknownArray";
        case _groupInstanceArray:
            return "groupInstanceArray";
        case _memberArray:
            return "memberArray";


        case _numberRangeArray:
            return "numberRangeArray";
        case _currencyRangeArray:
            return "currencyRangeArray";
        case _dateRangeArray:
            return "dateRangeArray";
        case _timeRangeArray:
            return "timeRangeArray";
        case _dateTimeRangeArray:
            return "dateTimeRangeArray";
        case _stringRangeArray:
            return "stringRangeArray";
        case _unknownRangeArray:
            return "unknownRangeArray";
        case _groupInstanceRangeArray:
            return "groupInstanceRangeArray";
        case _memberRangeArray:
            return "memberRangeArray";

        case _numberConditionRange:
            return "numberConditionRange";
        case _currencyConditionRange:
            return "currencyConditionRange";
        case _dateConditionRange:
            return "dateConditionRange";
        case _timeConditionRange:
            return "timeConditionRange";
        case _dateTimeConditionRange:
            return "dateTimeConditionRange";
        case _stringConditionRange:
            return "stringConditionRange";
        case _unknownConditionRange:
            return "unknownConditionRange";
        case _groupInstanceConditionRange:
            return "groupInstanceConditionRange";
        case _memberConditionRange:
            return "memberConditionRange";


        case _numberConditionRangeArray:
            return "numberConditionRangeArray";
        case _currencyConditionRangeArray:
            return "currencyConditionRangeArray";
        case _dateConditionRangeArray:
            return "dateConditionRangeArray";
        case _timeConditionRangeArray:
            return "timeConditionRangeArray";
        case _dateTimeConditionRangeArray:
            return "dateTimeConditionRangeArray";
        case _stringConditionRangeArray:
            return "stringConditionRangeArray";
        case _unknownConditionRangeArray:
            return "unknownConditionRangeArray";
        case _groupInstanceConditionRangeArray:
            return "groupInstanceConditionRangeArray";
        case _memberConditionRangeArray:
            return "memberConditionRangeArray";

        // Codes without a case print as "?". This covers pointer, interfacePtr, sameAsInput and
        // every code wrapped by fromInt's default branch.
        default:
            return "?";
        }
    }

    /**
     * Matches the whole name while ignoring case, so "DateTime" and "datetime" both give dateTime.
     * A null argument throws NullPointerException from the first equalsIgnoreCase call.
     */
    public static ValueType fromString(String stringRep_)
    {
        // Each test compares the whole string, so this order decides only how many comparisons
        // run, not which constant matches. No condition range name is listed, and neither are
        // pointer, interfacePtr or sameAsInput, so all of these fall through to unknown, as does
        // "?".
        if (stringRep_.equalsIgnoreCase("int8s"))
            return int8s;
        else if (stringRep_.equalsIgnoreCase("int8u"))
            return int8u;
        else if (stringRep_.equalsIgnoreCase("int16s"))
            return int16s;
        else if (stringRep_.equalsIgnoreCase("int16u"))
            return int16u;
        else if (stringRep_.equalsIgnoreCase("int32s"))
            return int32s;
        else if (stringRep_.equalsIgnoreCase("int32u"))
            return int32u;
        else if (stringRep_.equalsIgnoreCase("int64s"))
            return int64s;
        else if (stringRep_.equalsIgnoreCase("int64u"))
            return int64u;
        else if (stringRep_.equalsIgnoreCase("decimal"))
            return decimal;
        else if (stringRep_.equalsIgnoreCase("number"))
            return number;
        else if (stringRep_.equalsIgnoreCase("currency"))
            return currency;
        else if (stringRep_.equalsIgnoreCase("boolean"))
            return bool;
        else if (stringRep_.equalsIgnoreCase("date"))
            return date;
        else if (stringRep_.equalsIgnoreCase("time"))
            return time;
        else if (stringRep_.equalsIgnoreCase("dateTime"))
            return dateTime;
        else if (stringRep_.equalsIgnoreCase("string"))
            return string;
        else if (stringRep_.equalsIgnoreCase("memo"))
            return memo;
        else if (stringRep_.equalsIgnoreCase("picture"))
            return picture;
        else if (stringRep_.equalsIgnoreCase("blob"))
            return blob;
        else if (stringRep_.equalsIgnoreCase("member"))
            return member;
        else if (stringRep_.equalsIgnoreCase("unknown"))
            return unknown;

        else if (stringRep_.equalsIgnoreCase("numberRange"))
            return numberRange;
        else if (stringRep_.equalsIgnoreCase("currencyRange"))
            return currencyRange;
        else if (stringRep_.equalsIgnoreCase("dateRange"))
            return dateRange;
        else if (stringRep_.equalsIgnoreCase("timeRange"))
            return timeRange;
        else if (stringRep_.equalsIgnoreCase("dateTimeRange"))
            return dateTimeRange;
        else if (stringRep_.equalsIgnoreCase("stringRange"))
            return stringRange;
        else if (stringRep_.equalsIgnoreCase("unknownRange"))
            return unknownRange;

        else if (stringRep_.equalsIgnoreCase("numberArray"))
            return numberArray;
        else if (stringRep_.equalsIgnoreCase("currencyArray"))
            return currencyArray;
        else if (stringRep_.equalsIgnoreCase("booleanArray"))
            return booleanArray;
        else if (stringRep_.equalsIgnoreCase("dateArray"))
            return dateArray;
        else if (stringRep_.equalsIgnoreCase("timeArray"))
            return timeArray;
        else if (stringRep_.equalsIgnoreCase("dateTimeArray"))
            return dateTimeArray;
        else if (stringRep_.equalsIgnoreCase("stringArray"))
            return stringArray;
        else if (stringRep_.equalsIgnoreCase("unknownArray"))
            return unknownArray;

        else if (stringRep_.equalsIgnoreCase("numberRangeArray"))
            return numberRangeArray;
        else if (stringRep_.equalsIgnoreCase("currencyRangeArray"))
            return currencyRangeArray;
        else if (stringRep_.equalsIgnoreCase("dateRangeArray"))
            return dateRangeArray;
        else if (stringRep_.equalsIgnoreCase("timeRangeArray"))
            return timeRangeArray;
        else if (stringRep_.equalsIgnoreCase("dateTimeRangeArray"))
            return dateTimeRangeArray;
        else if (stringRep_.equalsIgnoreCase("stringRangeArray"))
            return stringRangeArray;
        else if (stringRep_.equalsIgnoreCase("unknownRangeArray"))
            return unknownRangeArray;

        else if (stringRep_.equalsIgnoreCase("groupInstance"))
            return groupInstance;
        else if (stringRep_.equalsIgnoreCase("groupInstanceArray"))
            return groupInstanceArray;
        else if (stringRep_.equalsIgnoreCase("groupInstanceRange"))
            return groupInstanceRange;
        else if (stringRep_.equalsIgnoreCase("groupInstanceRangeArray"))
            return groupInstanceRangeArray;
        else if (stringRep_.equalsIgnoreCase("memberArray"))
            return memberArray;
        else if (stringRep_.equalsIgnoreCase("memberRange"))
            return memberRange;
        else if (stringRep_.equalsIgnoreCase("memberRangeArray"))
            return memberRangeArray;

        else
        {
            // Default is unknown
            return unknown;
        }
    }

    /**
     * Tests only the base code, so any flagged code whose base is 14 counts as blob too. The
     * private graphic codes reach here as blob because fromInt folds them into it.
     */
    public boolean isBlob()
    {
        switch (intVal & baseValueMask)
        {
        case _blob:
            return true;
        default:
            return false;
        }
    }

    /**
     * Delegates to isBlob, so it is true exactly when the base code is 14.
     */
    public boolean isGraphic()
    {
        return isBlob();
    }

    /**
     * True when the base code is 13, whatever flags are set.
     */
    public boolean isMemo()
    {
        switch (intVal & baseValueMask)
        {
        case _memo:
            return true;
        default:
            return false;
        }
    }

    /**
     * Lists each of the eight integer codes because they are not contiguous: 0 to 5, then 17 and
     * 18. The flag bits are masked off first, so an integer code with the array bit set still
     * counts.
     */
    public boolean isInteger()
    {
        switch (intVal & baseValueMask)
        {
        case _int8s:
        case _int8u:
        case _int16s:
        case _int16u:
        case _int32s:
        case _int32u:
        case _int64s:
        case _int64u:
            return true;
        default:
            return false;
        }
    }

    /**
     * Covers number (6) and decimal (16). Currency (7) is not counted here; isNumeric adds it.
     */
    public boolean isFloat()
    {
        switch (intVal & baseValueMask)
        {
        case _number:
        case _decimal:
            return true;
        default:
            return false;
        }
    }

    /**
     * The union of isInteger and isFloat. getUnifiedNumberValueType and convertToFormulaValueType
     * use it to choose which types they fold into number.
     */
    public boolean isNumber()
    {
        return isInteger() || isFloat();
    }

    /**
     * Widens isNumber by currency; for example, currencyRange (0x1007) gives true here but false
     * from isNumber.
     */
    public boolean isNumeric()
    {
        if (isNumber())
            return true;
        switch (intVal & baseValueMask)
        {
        case _currency:
            return true;
        default:
            return false;
        }
    }

    /**
     * True for base codes 9, 10 and 15, with or without flags; for example, dateTimeArray (0x200F)
     * gives true.
     */
    public boolean isDateOrTime()
    {
        switch (intVal & baseValueMask)
        {
        case _date:
        case _time:
        case _dateTime:
            return true;
        default:
            return false;
        }
    }

    /**
     * Clears the flag bits and looks up the base; for example, numberRangeArray (0x3006) gives
     * number (6).
     */
    public ValueType getBaseValueType()
    {
        return ValueType.fromInt(intVal & baseValueMask);
    }

    /**
     * True when no bit above baseValueMask is set. For example, unknown (0xff) is scalar, while
     * dateRange (0x1009) is not.
     */
    public boolean isScalar()
    {
        return (intVal & baseValueMask) == intVal;
    }

    /**
     * Tests only the range bit, so range arrays answer true as well. A condition range answers
     * false because its flag is a different bit.
     */
    public boolean isRange()
    {
        return (intVal & range) == range;
    }

    /**
     * Tests the 0x4000 bit, so condition range arrays answer true as well.
     */
    public boolean isConditionRange() {
        return (intVal & conditionRange) == conditionRange;
    }

    /**
     * True for plain arrays, range arrays and condition range arrays, since all of them carry
     * 0x2000.
     */
    public boolean isArray()
    {
        return (intVal & array) == array;
    }

    /**
     * Requires both bits of 0x3000; numberArray (0x2006) or numberRange (0x1006) alone gives
     * false.
     */
    public boolean isRangeArray()
    {
        return (intVal & rangeArray) == rangeArray;
    }

    /**
     * Requires both the array and condition range bits. A range array such as 0x3006 gives false
     * because its 0x4000 bit is clear.
     */
    public boolean isConditionRangeArray()
    {
        return (intVal & conditionRangeArray) == conditionRangeArray;
    }

    /**
     * Sets the range bit and resolves the result through fromInt; for example, date (9) gives
     * dateRange (0x1009). A result with no named case, such as memo (0x100D) or a condition range
     * (0x5006), goes to fromInt's default branch.
     */
    public ValueType getRangeValueType() {
        return ValueType.fromInt(intVal | range);
    }

    /**
     * Clears only the range bit, so numberRangeArray (0x3006) becomes numberArray (0x2006), and a
     * code without the bit maps to itself.
     */
    public ValueType getNonRangeValueType() {
        return ValueType.fromInt(intVal & (~range));
    }

    /**
     * Sets 0x4000 and resolves through fromInt; for example, string (11) gives
     * stringConditionRange (0x400B).
     */
    public ValueType getConditionRangeValueType() {
        return ValueType.fromInt(intVal | conditionRange);
    }

    /**
     * Clears only 0x4000, so stringConditionRangeArray (0x600B) becomes stringArray (0x200B).
     */
    public ValueType getNonConditionRangeValueType() {
        return ValueType.fromInt(intVal & (~conditionRange));
    }

    /**
     * Sets the array bit; for example, numberRange (0x1006) gives numberRangeArray (0x3006), and
     * boolean gives booleanArray (0x2008).
     */
    public ValueType getArrayValueType()
    {
        return ValueType.fromInt(intVal | array);
    }

    /**
     * Clears the array bit, so every kind of array maps to its non-array form; for example, 0x600A
     * gives timeConditionRange (0x400A).
     */
    public ValueType getNonArrayValueType()
    {
        return ValueType.fromInt(intVal & (~array));
    }

    /**
     * Adds the range and array bits at once; for example, time (10) gives timeRangeArray (0x300A).
     */
    public ValueType getRangeArrayValueType()
    {
        return ValueType.fromInt(intVal | rangeArray);
    }

    /**
     * Adds the array and condition range bits; for example, date (9) gives dateConditionRangeArray
     * (0x6009).
     */
    public ValueType getConditionRangeArrayValueType()
    {
        return ValueType.fromInt(intVal | conditionRangeArray);
    }


    /**
     * Folds every integer and float type onto the number family while keeping its shape; for
     * example, an int32s array code (0x2004) gives numberArray. isNumber looks only at the base,
     * so the flags alone decide which number constant is returned.
     */
    public ValueType getUnifiedNumberValueType() {
        if (isNumber()) {
            // Range arrays must be tested before isRange, because isRange is also true for them. A
            // condition range array has no range bit, so it is tested on its own before the
            // isConditionRange branch, which is also true for it.
            if (isRangeArray()) {
                return numberRangeArray;
            }
            else if (isConditionRangeArray()) {
                return numberConditionRangeArray;
            }
            else if (isRange()) {
                return numberRange;
            }
            else if (isConditionRange()) {
                return numberConditionRange;
            }
            else if (isArray()) {
                return numberArray;
            }
            else {
                return number;
            }
        }
        // Non-numeric types, currency among them, come back as the same instance.
        return this;
    }

    /**
     * Convert this ValueType into the appropriate FormulaValueType. Numbers become
     * number, memos become string, keeping the range, condition range and array flags.
     * @return the matching FormulaValueType
     * @throws IllegalStateException if there is no matching FormulaValueType
     */
    public final FormulaValueType convertToFormulaValueType() {
        // Starts from the current code, so types outside the two mapped groups reach the validity
        // check unchanged.
        int newIntVal = intVal;
        if (this.isNumber()) {
            // Every integer and float base becomes number with its flags copied; for example, an
            // int16u range array (0x3003) becomes 0x3006.
            newIntVal = this.getNewIntVal(ValueType._number);
        } else {
            switch (intVal&baseValueMask) {
                case ValueType._memo:
                    // A memo keeps its flags but takes the string base, so a memo array (0x200D)
                    // becomes 0x200B.
                    newIntVal = this.getNewIntVal(ValueType._string);
                    break;
                case ValueType._blob:
                    // Blob keeps base 14, and getNewIntVal copies its flags, so the code passes
                    // through as it was.
                    newIntVal = this.getNewIntVal(ValueType._blob);
                    break;
                default:
                    //do nothing
                    break;
            }
        }

        // Whether a code is accepted depends on FormulaValueType.isValidValue. A code it rejects
        // stops here with IllegalStateException and produces no result.
        if (!FormulaValueType.isValidValue(newIntVal)) {
            throw new IllegalStateException("ValueType cannot be converted to a FormulaValueType");
        }

        return FormulaValueType.fromInt(newIntVal);

    }
    /**
     * Builds base | flags by testing this type's range, condition range and array bits one by one.
     * For example, base 6 on a condition range array (0x6004) gives 6 | 0x4000 | 0x2000 = 0x6006.
     */
    private final int getNewIntVal(int newBaseValueType) {
        int newIntVal = newBaseValueType;
        if (this.isRange()) {
            newIntVal = newIntVal | ValueType.range;
        }
        if (this.isConditionRange()) {
            newIntVal = newIntVal | ValueType.conditionRange;
        }
        if (this.isArray()) {
            newIntVal = newIntVal | ValueType.array;
        }

        return newIntVal;
    }

    /**
     * Compares codes, not identity, so an instance wrapped by fromInt's default branch equals
     * another instance with the same code. Any non-ValueType argument, null included, gives false.
     */
    public boolean equals(Object obj_) {
        if( !(obj_ instanceof ValueType))
        {
            return false;
        }
        return (this.value() == ((ValueType)obj_).value());
    }

    /**
     * Uses the code itself, matching equals, so instances with the same code hash alike.
     */
    public int hashCode() {
        return this.value();
    }

}
