/*
 * Keeps one IdentityPayload in a mutable field that the ORB fills or sends. _read replaces value
 * with a new object from IdentityPayloadHelper.read, and _write and _type hand off to the same
 * helper, so the holder adds no wire format of its own.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for IdentityPayload values passed as out or inout arguments.
 */
public final class IdentityPayloadHolder implements Streamable
{
    /**
     * Null until set by the constructor or by _read; _write with null fails inside the helper.
     */
    public IdentityPayload value;

    public IdentityPayloadHolder()
    {
    }

    public IdentityPayloadHolder(IdentityPayload initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = IdentityPayloadHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        IdentityPayloadHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return IdentityPayloadHelper.type();
    }
}
