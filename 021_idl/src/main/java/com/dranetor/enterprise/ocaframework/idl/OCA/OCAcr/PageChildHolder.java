/*
 * Holds one PageChild reference for out and inout arguments. _read, _write and _type forward to
 * PageChildHelper, keeping the holder's format identical to the helper's.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PageChild values passed as out or inout arguments.
 */
public final class PageChildHolder implements Streamable
{
    public PageChild value;

    public PageChildHolder()
    {
    }

    public PageChildHolder(PageChild initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites value each time, so a holder reused across calls keeps only the last
        // reference read.
        value = PageChildHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PageChildHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PageChildHelper.type();
    }
}
