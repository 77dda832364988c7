/*
 * Carries one BlockingReportSource reference for out and inout arguments. Reading, writing and the
 * TypeCode all go through BlockingReportSourceHelper, so the holder never marshals anything
 * itself.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BlockingReportSource values passed as out or inout arguments.
 */
public final class BlockingReportSourceHolder implements Streamable
{
    public BlockingReportSource value;

    public BlockingReportSourceHolder()
    {
    }

    public BlockingReportSourceHolder(BlockingReportSource initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with whatever the helper reads, discarding any earlier reference.
     */
    public void _read(InputStream in)
    {
        value = BlockingReportSourceHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BlockingReportSourceHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BlockingReportSourceHelper.type();
    }
}
