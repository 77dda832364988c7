/*
 * Holds an array of untyped object references so it can pass as a SeqObjects out or inout
 * argument. Reading, writing and the TypeCode all go through SeqObjectsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqObjects values passed as out or inout arguments.
 */
public final class SeqObjectsHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _write reads its length, so it must be set first.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object[] value;

    public SeqObjectsHolder()
    {
    }

    public SeqObjectsHolder(com.dranetor.thirdparty.org.omg.CORBA.Object[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the whole array with a newly read one whose length comes from the stream's
        // count.
        value = SeqObjectsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Writes the count first and then each reference in index order.
        SeqObjectsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqObjectsHelper.type();
    }
}
