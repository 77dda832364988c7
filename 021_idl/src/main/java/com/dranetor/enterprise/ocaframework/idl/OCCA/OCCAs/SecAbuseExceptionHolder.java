/*
 * Boxes one SecAbuseException for out and inout parameters; _read builds a new exception from the
 * stream and _write emits the id, errCode and details in that order, both through
 * SecAbuseExceptionHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SecAbuseException values passed as out or inout arguments.
 */
public final class SecAbuseExceptionHolder implements Streamable
{
    public SecAbuseException value;

    public SecAbuseExceptionHolder()
    {
    }

    public SecAbuseExceptionHolder(SecAbuseException initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SecAbuseExceptionHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // A null value makes the helper's val.errCode access throw NullPointerException.
        SecAbuseExceptionHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SecAbuseExceptionHelper.type();
    }
}
