/*
 * Enum-style class with two shared instances, ordinals 0 and 1. Each constructor call stores the
 * instance in values_ under its ordinal, which from_int uses to turn a received integer back into
 * that instance.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Kind of a table.
 */
public class DbTableType implements IDLEntity
{
    private static DbTableType[] values_ = new DbTableType[2];

    private int value_;

    public final static int _TableType_Unknown = 0;
    public final static DbTableType TableType_Unknown = new DbTableType(_TableType_Unknown);
    public final static int _TableType_BaseTable = 1;
    public final static DbTableType TableType_BaseTable = new DbTableType(_TableType_BaseTable);

    protected DbTableType(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbTableType from_int(int value)
    {
        // For example, from_int(1) gives TableType_BaseTable, while from_int(2) or from_int(-1)
        // fails this check and throws BAD_PARAM.
        if (value >= 0 && value < values_.length)
            return values_[value];
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
