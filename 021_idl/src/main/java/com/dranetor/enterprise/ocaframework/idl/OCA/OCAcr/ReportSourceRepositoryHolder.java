/*
 * Carries a ReportSourceRepository reference through out and inout arguments. _read, _write and
 * _type all forward to ReportSourceRepositoryHelper, so the holder adds no marshalling logic of
 * its own.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ReportSourceRepository values passed as out or inout arguments.
 */
public final class ReportSourceRepositoryHolder implements Streamable
{
    public ReportSourceRepository value;

    public ReportSourceRepositoryHolder()
    {
    }

    public ReportSourceRepositoryHolder(ReportSourceRepository initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces any previous value with the reference the helper reads.
        value = ReportSourceRepositoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ReportSourceRepositoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ReportSourceRepositoryHelper.type();
    }
}
