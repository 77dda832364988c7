/*
 * Wraps one connection_failure so it can be passed as an out or inout argument; _read and _write
 * hand the marshalling to connection_failureHelper, and _type reports that helper's exception
 * TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for connection_failure values passed as out or inout arguments.
 */
public final class connection_failureHolder implements Streamable
{
    public connection_failure value;

    public connection_failureHolder()
    {
    }

    public connection_failureHolder(connection_failure initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a new exception object built from the stream rather than filling in
        // the one already held.
        value = connection_failureHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        connection_failureHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return connection_failureHelper.type();
    }
}
