/*
 * Represents a closed set of two field kinds, Unknown=0 and Database=1, as shared instances
 * registered by ordinal, so from_int can map a wire value back to the same object.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Where a field comes from.
 */
public class DbFieldKind implements IDLEntity
{
    /**
     * Declared before the constants so the array exists when their constructors store into it; its
     * length bounds the ordinals from_int accepts.
     */
    private static DbFieldKind[] values_ = new DbFieldKind[2];

    private int value_;

    public final static int _DbFieldKind_Unknown = 0;
    public final static DbFieldKind DbFieldKind_Unknown = new DbFieldKind(_DbFieldKind_Unknown);
    public final static int _DbFieldKind_Database = 1;
    public final static DbFieldKind DbFieldKind_Database = new DbFieldKind(_DbFieldKind_Database);

    protected DbFieldKind(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbFieldKind from_int(int value)
    {
        if (value >= 0 && value < values_.length)
            return values_[value];
        // For example, from_int(1) returns DbFieldKind_Database, while -1 or 2 reach this throw.
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
