/*
 * Carries one OCADiagnosticsListener reference through an out or inout argument. _read, _write and
 * _type each make one call to OCADiagnosticsListenerHelper and keep no other state.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCADiagnosticsListener values passed as out or inout arguments.
 */
public final class OCADiagnosticsListenerHolder implements Streamable
{
    public OCADiagnosticsListener value;

    /**
     * value is null after this constructor, so set it or call _read before _write.
     */
    public OCADiagnosticsListenerHolder()
    {
    }

    public OCADiagnosticsListenerHolder(OCADiagnosticsListener initialValue)
    {
        value = initialValue;
    }

    /**
     * Overwrites value with the reference read from the stream.
     */
    public void _read(InputStream in)
    {
        value = OCADiagnosticsListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OCADiagnosticsListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCADiagnosticsListenerHelper.type();
    }
}
