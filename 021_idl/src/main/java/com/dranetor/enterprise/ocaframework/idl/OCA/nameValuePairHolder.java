/*
 * Wraps a nameValuePair for out and inout arguments. _read stores a new pair decoded by
 * nameValuePairHelper, _write encodes value with that helper, and _type reports the struct
 * TypeCode, not the nameValuePair_TYPE alias.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for nameValuePair values passed as out or inout arguments.
 */
public final class nameValuePairHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _write then fails when the helper reads the pair's
     * fields.
     */
    public nameValuePair value;

    public nameValuePairHolder()
    {
    }

    public nameValuePairHolder(nameValuePair initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = nameValuePairHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        nameValuePairHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return nameValuePairHelper.type();
    }
}
