package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * How getPages and submitReport return pages. An IDL enum travelling as its ordinal. No caller here names one of its values, so
 * from_int keeps every ordinal it is given, one shared instance a value.
 */
public class GetPagesMode implements IDLEntity
{
    private static final java.util.Map<Integer, GetPagesMode> values_ = new java.util.HashMap<Integer, GetPagesMode>();

    private int value_;

    protected GetPagesMode(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static GetPagesMode from_int(int value)
    {
        if (value < 0)
            throw new BAD_PARAM("Value (" + value + ") out of range", 25, CompletionStatus.COMPLETED_NO);
        synchronized (values_)
        {
            GetPagesMode v = values_.get(value);
            if (v == null)
            {
                v = new GetPagesMode(value);
                values_.put(value, v);
            }
            return v;
        }
    }
}
