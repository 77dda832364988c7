/*
 * Closed set of ten column kinds, numbered 0 to 9. Each kind is one shared instance, registered by
 * its code, so from_int returns the very object a constant holds. That shared identity is what
 * lets datum_value compare discriminators with != .
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Discriminator of datum_value: one value a branch.
 */
public class col_type implements IDLEntity
{
    /**
     * Must stay declared above the constants. Static initialisers run in source order, so the
     * constructors find this array already allocated. Its length of 10 covers codes 0 to 9.
     */
    private static col_type[] values_ = new col_type[10];

    private int value_;

    public final static int _ct_null = 0;
    public final static col_type ct_null = new col_type(_ct_null);
    public final static int _ct_bool = 1;
    public final static col_type ct_bool = new col_type(_ct_bool);
    public final static int _ct_s16 = 2;
    public final static col_type ct_s16 = new col_type(_ct_s16);
    public final static int _ct_s32 = 3;
    public final static col_type ct_s32 = new col_type(_ct_s32);
    public final static int _ct_number = 4;
    public final static col_type ct_number = new col_type(_ct_number);
    public final static int _ct_date = 5;
    public final static col_type ct_date = new col_type(_ct_date);
    public final static int _ct_time = 6;
    public final static col_type ct_time = new col_type(_ct_time);
    public final static int _ct_datetime = 7;
    public final static col_type ct_datetime = new col_type(_ct_datetime);
    public final static int _ct_string = 8;
    public final static col_type ct_string = new col_type(_ct_string);
    public final static int _ct_blob = 9;
    public final static col_type ct_blob = new col_type(_ct_blob);

    /**
     * Storing this under its code is what makes from_int and the public constant return the same
     * object.
     */
    protected col_type(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * from_int(3) returns ct_s32. Both -1 and 10 fall outside 0 to 9 and throw BAD_PARAM with
     * minor code 25 and COMPLETED_NO.
     */
    public static col_type from_int(int value)
    {
        if (value >= 0 && value < values_.length)
            return values_[value];
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
