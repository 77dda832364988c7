/*
 * Carries an OCAServiceAdmin array for out and inout parameters, delegating all encoding, decoding
 * and TypeCode lookup to SeqOCAServiceAdminHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqOCAServiceAdmin values passed as out or inout arguments.
 */
public final class SeqOCAServiceAdminHolder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin[] value;

    /**
     * value stays null until set; _write on a null value throws NullPointerException when the
     * helper reads the array length.
     */
    public SeqOCAServiceAdminHolder()
    {
    }

    public SeqOCAServiceAdminHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the whole array with a newly allocated one; the old array is left unchanged.
        value = SeqOCAServiceAdminHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqOCAServiceAdminHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqOCAServiceAdminHelper.type();
    }
}
