/*
 * Represents DbDLL status codes as one shared instance per ordinal, registered in a static table
 * that from_int reads. Class initialization fills the table in order: the array first, then the
 * eight named constants, then the static block, which creates plain instances for every slot still
 * empty. Equal codes therefore yield the same object, so instances can be compared with ==.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Status that every DbDLL call returns. The drivers also build values from numeric codes (from_int), up to 36.
 */
public class DbError implements IDLEntity
{
    /**
     * Its length, 37, sets the range from_int accepts and equals the number of labels in
     * DbErrorHelper.type().
     */
    private static DbError[] values_ = new DbError[37];

    private int value_;

    public final static int _DbErr_NoError = 0;
    public final static DbError DbErr_NoError = new DbError(_DbErr_NoError);
    public final static int _DbErr_MemoryFull = 1;
    public final static DbError DbErr_MemoryFull = new DbError(_DbErr_MemoryFull);
    public final static int _DbErr_Unexpected = 2;
    public final static DbError DbErr_Unexpected = new DbError(_DbErr_Unexpected);
    public final static int _DbErr_InvalidArgument = 3;
    public final static DbError DbErr_InvalidArgument = new DbError(_DbErr_InvalidArgument);
    public final static int _DbErr_InvalidValueKind = 4;
    public final static DbError DbErr_InvalidValueKind = new DbError(_DbErr_InvalidValueKind);
    public final static int _DbErr_LogonFailed = 5;
    public final static DbError DbErr_LogonFailed = new DbError(_DbErr_LogonFailed);
    public final static int _DbErr_TableNotFound = 6;
    public final static DbError DbErr_TableNotFound = new DbError(_DbErr_TableNotFound);
    public final static int _DbErr_DllMissingFunction = 7;
    public final static DbError DbErr_DllMissingFunction = new DbError(_DbErr_DllMissingFunction);

    // The ordinals without a name here are still valid values on the wire.
    static
    {
        for (int i = 0; i < values_.length; i++)
            if (values_[i] == null)
                new DbError(i);
    }

    protected DbError(int value)
    {
        // Each construction registers itself here; a value of 37 or more would fail with
        // ArrayIndexOutOfBoundsException.
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbError from_int(int value)
    {
        if (value >= 0 && value < values_.length)
            return values_[value];
        // For example, from_int(7) returns DbErr_DllMissingFunction, while from_int(-1) or
        // from_int(37) throws BAD_PARAM with minor code 25 and COMPLETED_NO.
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
