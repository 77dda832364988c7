package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Drill mode of a report. An IDL enum travelling as its ordinal. No caller here names one of its values, so
 * from_int keeps every ordinal it is given, one shared instance a value.
 */
public class DrillMode implements IDLEntity
{
    private static final java.util.Map<Integer, DrillMode> values_ = new java.util.HashMap<Integer, DrillMode>();

    private int value_;

    protected DrillMode(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static DrillMode from_int(int value)
    {
        if (value < 0)
            throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
        synchronized (values_)
        {
            DrillMode v = values_.get(value);
            if (v == null)
            {
                v = new DrillMode(value);
                values_.put(value, v);
            }
            return v;
        }
    }
}
