/*
 * Carries one dts_request_abuse in its public value field for out and inout arguments, with
 * marshalling and the TypeCode delegated to dts_request_abuseHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for dts_request_abuse values passed as out or inout arguments.
 */
public final class dts_request_abuseHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _read replaces it with a freshly read instance.
     */
    public dts_request_abuse value;

    public dts_request_abuseHolder()
    {
    }

    public dts_request_abuseHolder(dts_request_abuse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = dts_request_abuseHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        dts_request_abuseHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return dts_request_abuseHelper.type();
    }
}
