/*
 * Carries an OCAListener reference for out and inout parameters, with reading, writing and the
 * TypeCode all delegated to OCAListenerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCAListener values passed as out or inout arguments.
 */
public final class OCAListenerHolder implements Streamable
{
    public OCAListener value;

    /**
     * value stays null until it is set directly or filled by _read.
     */
    public OCAListenerHolder()
    {
    }

    public OCAListenerHolder(OCAListener initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites any reference held before with the one decoded from the stream.
        value = OCAListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OCAListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCAListenerHelper.type();
    }
}
