/*
 * Carries one dts_information_abuse in its public value field so it can be passed as an out or
 * inout argument; reading, writing and the TypeCode all come from dts_information_abuseHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for dts_information_abuse values passed as out or inout arguments.
 */
public final class dts_information_abuseHolder implements Streamable
{
    public dts_information_abuse value;

    public dts_information_abuseHolder()
    {
    }

    public dts_information_abuseHolder(dts_information_abuse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a newly read instance; the fields of any previous instance are left
        // as they were.
        value = dts_information_abuseHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        dts_information_abuseHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return dts_information_abuseHelper.type();
    }
}
