/*
 * Carries a BlockingReportSourceRepository reference through out and inout arguments. Each of the
 * three Streamable methods forwards to BlockingReportSourceRepositoryHelper, so changing the wire
 * format there changes it here too.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BlockingReportSourceRepository values passed as out or inout arguments.
 */
public final class BlockingReportSourceRepositoryHolder implements Streamable
{
    public BlockingReportSourceRepository value;

    public BlockingReportSourceRepositoryHolder()
    {
    }

    /**
     * Used when an inout argument must send a reference in; the no-argument form leaves value
     * null.
     */
    public BlockingReportSourceRepositoryHolder(BlockingReportSourceRepository initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BlockingReportSourceRepositoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BlockingReportSourceRepositoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BlockingReportSourceRepositoryHelper.type();
    }
}
