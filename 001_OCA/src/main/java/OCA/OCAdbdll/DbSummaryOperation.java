/*
 * Enum-style class with one constant. The constructor registers each instance in values_ by its
 * integer, so from_int can map a wire value back to the shared instance.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Summary applied to a field; the drivers only report NoOp.
 */
public class DbSummaryOperation implements IDLEntity
{
    /**
     * Declared before NoOp because static fields initialize in text order; otherwise the
     * constructor would store into a null array.
     */
    private static DbSummaryOperation[] values_ = new DbSummaryOperation[1];

    private int value_;

    public final static int _NoOp = 0;
    public final static DbSummaryOperation NoOp = new DbSummaryOperation(_NoOp);

    protected DbSummaryOperation(int value)
    {
        values_[value] = this;
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DbSummaryOperation from_int(int value)
    {
        if (value >= 0 && value < values_.length)
            return values_[value];
        throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
    }
}
