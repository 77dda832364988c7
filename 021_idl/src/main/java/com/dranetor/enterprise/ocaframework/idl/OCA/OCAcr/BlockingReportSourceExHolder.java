/*
 * Wraps one BlockingReportSourceEx reference so it can be passed as an out or inout argument.
 * _read, _write and _type all delegate to BlockingReportSourceExHelper, so the holder and the
 * helper share one wire format and one TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BlockingReportSourceEx values passed as out or inout arguments.
 */
public final class BlockingReportSourceExHolder implements Streamable
{
    public BlockingReportSourceEx value;

    /**
     * value stays null until a caller assigns it or _read fills it from a stream.
     */
    public BlockingReportSourceExHolder()
    {
    }

    public BlockingReportSourceExHolder(BlockingReportSourceEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BlockingReportSourceExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BlockingReportSourceExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BlockingReportSourceExHelper.type();
    }
}
