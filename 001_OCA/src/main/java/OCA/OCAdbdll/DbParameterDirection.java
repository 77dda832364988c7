/*
 * Models a one-value enumeration whose only constant, InputParameter, has ordinal 0 and is
 * registered so from_int can return it.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Direction of a table parameter.
 */
public class DbParameterDirection implements IDLEntity
{
    /**
     * Must be declared ahead of InputParameter so the constructor finds it; length 1 admits only
     * ordinal 0.
     */
    private static DbParameterDirection[] values_ = new DbParameterDirection[1];

    private int value_;

    public final static int _InputParameter = 0;
    public final static DbParameterDirection InputParameter = new DbParameterDirection(_InputParameter);

    protected DbParameterDirection(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbParameterDirection from_int(int value)
    {
        if (value >= 0 && value < values_.length)
            return values_[value];
        // Any value other than 0 ends here.
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
