/*
 * Enumeration of 23 ordinals, 0 to 22, ten of which have named constants. Each instance stores its
 * ordinal and registers itself in a static table. from_int looks ordinals up in that table, so
 * both named and unnamed values survive marshalling.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Type of a database value. The drivers switch on value(): 0 and 1 are the 8-bit kinds, 3 and 5 the unsigned 16- and 32-bit ones, 16 float, 17 and 18 the 64-bit ones, 22 unknown.
 */
public class DbValueType implements IDLEntity
{
    /**
     * Sized 23 so that indexes 0 to 22 are valid. It must precede the constants because their
     * constructors write into it during class initialization.
     */
    private static DbValueType[] values_ = new DbValueType[23];

    private int value_;

    public final static int _int16sValue = 2;
    public final static DbValueType int16sValue = new DbValueType(_int16sValue);
    public final static int _int32sValue = 4;
    public final static DbValueType int32sValue = new DbValueType(_int32sValue);
    public final static int _numberValue = 6;
    public final static DbValueType numberValue = new DbValueType(_numberValue);
    public final static int _booleanValue = 8;
    public final static DbValueType booleanValue = new DbValueType(_booleanValue);
    public final static int _dateValue = 9;
    public final static DbValueType dateValue = new DbValueType(_dateValue);
    public final static int _timeValue = 10;
    public final static DbValueType timeValue = new DbValueType(_timeValue);
    public final static int _stringValue = 11;
    public final static DbValueType stringValue = new DbValueType(_stringValue);
    public final static int _blobValue = 14;
    public final static DbValueType blobValue = new DbValueType(_blobValue);
    public final static int _datetimeValue = 15;
    public final static DbValueType datetimeValue = new DbValueType(_datetimeValue);
    public final static int _unknownValue = 22;
    public final static DbValueType unknownValue = new DbValueType(_unknownValue);

    // The ordinals without a name here are still valid values on the wire.
    static
    {
        // Runs after the named constants, so it fills only the 13 empty slots (0, 1, 3, 5, 7, 12,
        // 13 and 16 to 21). As a result, from_int(3) returns an instance whose value() is 3
        // instead of null.
        for (int i = 0; i < values_.length; i++)
            if (values_[i] == null)
                new DbValueType(i);
    }

    protected DbValueType(int value)
    {
        // An ordinal of 23 or more throws ArrayIndexOutOfBoundsException here, because the table
        // never grows.
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbValueType from_int(int value)
    {
        // For example, from_int(22) yields unknownValue, while from_int(23) or from_int(-1) falls
        // through to BAD_PARAM.
        if (value >= 0 && value < values_.length)
            return values_[value];
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
