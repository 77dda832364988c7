package OCA.OCAjavaserver;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Status that initSession returns. An IDL enum travelling as its ordinal. No caller here names one of its values, so
 * from_int keeps every ordinal it is given, one shared instance a value.
 */
public class JavaServerError implements IDLEntity
{
    private static final java.util.Map<Integer, JavaServerError> values_ = new java.util.HashMap<Integer, JavaServerError>();

    private int value_;

    protected JavaServerError(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static JavaServerError from_int(int value)
    {
        if (value < 0)
            throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
        synchronized (values_)
        {
            JavaServerError v = values_.get(value);
            if (v == null)
            {
                v = new JavaServerError(value);
                values_.put(value, v);
            }
            return v;
        }
    }
}
