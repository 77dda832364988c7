/*
 * Wraps a CDZHome reference for use as a CORBA out or inout parameter. Marshalling and the type
 * code come from CDZHomeHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class CDZHomeHolder implements Streamable
{
    /**
     * Replaced by the reference CDZHomeHelper.read returns, which may be null.
     */
    public CDZHome value;

    public CDZHomeHolder() {}

    public CDZHomeHolder(CDZHome _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = CDZHomeHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        CDZHomeHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return CDZHomeHelper.type();
    }
}
