/*
 * Carries one DTSInformation reference in its public value field so it can be passed as an out or
 * inout argument, with _read, _write and _type all delegating to DTSInformationHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DTSInformation values passed as out or inout arguments.
 */
public final class DTSInformationHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _read replaces it and _write sends whatever it
     * holds.
     */
    public DTSInformation value;

    public DTSInformationHolder()
    {
    }

    public DTSInformationHolder(DTSInformation initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = DTSInformationHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DTSInformationHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DTSInformationHelper.type();
    }
}
