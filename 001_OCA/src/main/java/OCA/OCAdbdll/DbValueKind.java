/*
 * Enumeration with one member, ordinal 0, whose instances register themselves in a static table so
 * that from_int can map an ordinal read from the wire back to the shared instance.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Shape of a DbValue; the drivers only use single values.
 */
public class DbValueKind implements IDLEntity
{
    /**
     * Must stay declared before the constant below, because static fields initialize in text order
     * and the constructor writes into this array.
     */
    private static DbValueKind[] values_ = new DbValueKind[1];

    private int value_;

    public final static int _DbSingleValueKind = 0;
    public final static DbValueKind DbSingleValueKind = new DbValueKind(_DbSingleValueKind);

    protected DbValueKind(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbValueKind from_int(int value)
    {
        if (value >= 0 && value < values_.length)
            return values_[value];
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
