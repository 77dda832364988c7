/*
 * Wraps one BlockingDocumentConnectionRepository reference for use as an out or inout argument;
 * the ORB calls _read to fill value from an incoming stream, _write to marshal it and _type for
 * its TypeCode, all through BlockingDocumentConnectionRepositoryHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BlockingDocumentConnectionRepository values passed as out or inout arguments.
 */
public final class BlockingDocumentConnectionRepositoryHolder implements Streamable
{
    /**
     * The carried reference; the no-argument constructor leaves it null and each _read overwrites
     * it.
     */
    public BlockingDocumentConnectionRepository value;

    public BlockingDocumentConnectionRepositoryHolder()
    {
    }

    public BlockingDocumentConnectionRepositoryHolder(BlockingDocumentConnectionRepository initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BlockingDocumentConnectionRepositoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BlockingDocumentConnectionRepositoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BlockingDocumentConnectionRepositoryHelper.type();
    }
}
