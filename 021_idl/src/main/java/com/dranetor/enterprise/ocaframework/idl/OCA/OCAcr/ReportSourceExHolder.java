/*
 * Holds one ReportSourceEx reference for out and inout arguments, delegating reading, writing and
 * the TypeCode to ReportSourceExHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ReportSourceEx values passed as out or inout arguments.
 */
public final class ReportSourceExHolder implements Streamable
{
    public ReportSourceEx value;

    public ReportSourceExHolder()
    {
    }

    public ReportSourceExHolder(ReportSourceEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference read here leaves value null. A foreign ObjectImpl comes back wrapped in
        // a _ReportSourceExStub that shares its delegate.
        value = ReportSourceExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ReportSourceExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ReportSourceExHelper.type();
    }
}
