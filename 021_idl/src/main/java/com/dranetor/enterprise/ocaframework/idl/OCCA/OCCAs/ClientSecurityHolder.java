/*
 * Boxes one ClientSecurity reference in a mutable object so a call such as UserLogon can return it
 * through a parameter; _read, _write and _type each pass to ClientSecurityHelper, so the holder's
 * wire form and TypeCode are exactly the helper's.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ClientSecurity values passed as out or inout arguments.
 */
public final class ClientSecurityHolder implements Streamable
{
    /**
     * Null after the no-argument constructor until the caller assigns it or _read fills it.
     */
    public ClientSecurity value;

    public ClientSecurityHolder()
    {
    }

    public ClientSecurityHolder(ClientSecurity initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = ClientSecurityHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ClientSecurityHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ClientSecurityHelper.type();
    }
}
