/*
 * Carries an OCAServiceAdmin reference for out and inout parameters, with all marshalling and the
 * TypeCode supplied by OCAServiceAdminHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCAServiceAdmin values passed as out or inout arguments.
 */
public final class OCAServiceAdminHolder implements Streamable
{
    public OCAServiceAdmin value;

    /**
     * value stays null until it is set directly or filled by _read.
     */
    public OCAServiceAdminHolder()
    {
    }

    public OCAServiceAdminHolder(OCAServiceAdmin initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites any reference held before with the one decoded from the stream.
        value = OCAServiceAdminHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OCAServiceAdminHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCAServiceAdminHelper.type();
    }
}
