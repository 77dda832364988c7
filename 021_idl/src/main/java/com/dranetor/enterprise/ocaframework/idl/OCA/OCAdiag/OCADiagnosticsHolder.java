/*
 * Holds one OCADiagnostics reference in the public value field so that the callee can change an
 * out or inout argument. Reading, writing and the TypeCode come from OCADiagnosticsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCADiagnostics values passed as out or inout arguments.
 */
public final class OCADiagnosticsHolder implements Streamable
{
    public OCADiagnostics value;

    public OCADiagnosticsHolder()
    {
    }

    public OCADiagnosticsHolder(OCADiagnostics initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = OCADiagnosticsHelper.read(in);
    }

    /**
     * Marshals value as it stands at the moment of the call.
     */
    public void _write(OutputStream out)
    {
        OCADiagnosticsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCADiagnosticsHelper.type();
    }
}
