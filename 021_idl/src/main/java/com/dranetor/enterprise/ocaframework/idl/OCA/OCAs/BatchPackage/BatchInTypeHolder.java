/*
 * Wraps one BatchInType so it can be passed by reference as a Streamable. _read and _write marshal
 * the value field through BatchInTypeHelper, and _type reports that helper's TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchInType values passed as out or inout arguments.
 */
public final class BatchInTypeHolder implements Streamable
{
    /**
     * Stays null after the no-argument constructor until it is assigned or filled by _read.
     */
    public BatchInType value;

    public BatchInTypeHolder()
    {
    }

    public BatchInTypeHolder(BatchInType initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BatchInTypeHelper.read(in);
    }

    /**
     * value must be set first, because the helper calls value() on it.
     */
    public void _write(OutputStream out)
    {
        BatchInTypeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchInTypeHelper.type();
    }
}
