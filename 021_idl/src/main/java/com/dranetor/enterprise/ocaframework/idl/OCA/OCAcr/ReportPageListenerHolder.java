/*
 * Holds one ReportPageListener reference for out and inout arguments. Every Streamable method
 * forwards to ReportPageListenerHelper, which also supplies the interface TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ReportPageListener values passed as out or inout arguments.
 */
public final class ReportPageListenerHolder implements Streamable
{
    public ReportPageListener value;

    public ReportPageListenerHolder()
    {
    }

    public ReportPageListenerHolder(ReportPageListener initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // The helper returns null for a nil reference, so value becomes null rather than a stub. A
        // reference that cannot be cast is wrapped in a _ReportPageListenerStub.
        value = ReportPageListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ReportPageListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ReportPageListenerHelper.type();
    }
}
