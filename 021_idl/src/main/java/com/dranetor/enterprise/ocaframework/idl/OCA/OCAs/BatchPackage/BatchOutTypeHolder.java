/*
 * Wraps one BatchOutType for out and inout arguments. BatchOutTypeHelper does the stream work, so
 * on the wire the value is the member's ordinal as an unsigned long.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchOutType values passed as out or inout arguments.
 */
public final class BatchOutTypeHolder implements Streamable
{
    public BatchOutType value;

    public BatchOutTypeHolder()
    {
    }

    public BatchOutTypeHolder(BatchOutType initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // An ordinal with no matching member makes from_int throw BAD_PARAM before the assignment,
        // so value keeps its old content.
        value = BatchOutTypeHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BatchOutTypeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchOutTypeHelper.type();
    }
}
