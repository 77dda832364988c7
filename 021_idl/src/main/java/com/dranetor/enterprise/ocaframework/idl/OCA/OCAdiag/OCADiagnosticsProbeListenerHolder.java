/*
 * Holds one OCADiagnosticsProbeListener reference so that the callee can replace it as an out or
 * inout argument. Every Streamable method delegates to OCADiagnosticsProbeListenerHelper, and
 * value is public so callers read the result directly.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCADiagnosticsProbeListener values passed as out or inout arguments.
 */
public final class OCADiagnosticsProbeListenerHolder implements Streamable
{
    public OCADiagnosticsProbeListener value;

    /**
     * Sets no initial reference: value stays null until it is assigned or read from a stream.
     */
    public OCADiagnosticsProbeListenerHolder()
    {
    }

    public OCADiagnosticsProbeListenerHolder(OCADiagnosticsProbeListener initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = OCADiagnosticsProbeListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OCADiagnosticsProbeListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCADiagnosticsProbeListenerHelper.type();
    }
}
