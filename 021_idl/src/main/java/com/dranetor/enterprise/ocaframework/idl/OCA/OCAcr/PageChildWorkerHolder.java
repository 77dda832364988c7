/*
 * Holds one PageChildWorker reference for out and inout arguments, with all marshalling and the
 * TypeCode delegated to PageChildWorkerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PageChildWorker values passed as out or inout arguments.
 */
public final class PageChildWorkerHolder implements Streamable
{
    public PageChildWorker value;

    public PageChildWorkerHolder()
    {
    }

    public PageChildWorkerHolder(PageChildWorker initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // PageChildWorkerHelper.read returns null for a nil reference and wraps a foreign
        // ObjectImpl in a _PageChildWorkerStub, so value may end up null or a stub.
        value = PageChildWorkerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PageChildWorkerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PageChildWorkerHelper.type();
    }
}
