/*
 * Wraps an OCAEvent reference in a mutable cell so out and inout parameters can carry it, with all
 * stream and TypeCode work handed to OCAEventHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OCAEvent values passed as out or inout arguments.
 */
public final class OCAEventHolder implements Streamable
{
    public OCAEvent value;

    /**
     * Leaves value null until the caller sets it or _read fills it.
     */
    public OCAEventHolder()
    {
    }

    public OCAEventHolder(OCAEvent initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites any earlier value with the reference the helper decodes.
        value = OCAEventHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OCAEventHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OCAEventHelper.type();
    }
}
