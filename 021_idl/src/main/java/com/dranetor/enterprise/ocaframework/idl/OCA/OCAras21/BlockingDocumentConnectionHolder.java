/*
 * Wraps one BlockingDocumentConnection reference so it can come back through an out or inout
 * parameter, such as the bc argument of getBlockingDocumentConnection; _read, _write and _type all
 * delegate to BlockingDocumentConnectionHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BlockingDocumentConnection values passed as out or inout arguments.
 */
public final class BlockingDocumentConnectionHolder implements Streamable
{
    /**
     * Holds the reference that _read replaces and _write sends; it stays null until one of them or
     * the caller sets it.
     */
    public BlockingDocumentConnection value;

    public BlockingDocumentConnectionHolder()
    {
    }

    public BlockingDocumentConnectionHolder(BlockingDocumentConnection initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BlockingDocumentConnectionHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BlockingDocumentConnectionHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BlockingDocumentConnectionHelper.type();
    }
}
