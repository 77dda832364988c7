/*
 * Carries a FileSeqReader object reference for out or inout arguments, with FileSeqReaderHelper
 * doing the marshalling and supplying the TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileSeqReader values passed as out or inout arguments.
 */
public final class FileSeqReaderHolder implements Streamable
{
    public FileSeqReader value;

    public FileSeqReaderHolder()
    {
    }

    public FileSeqReaderHolder(FileSeqReader initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference leaves value null. A reference that is not already a FileSeqReader is
        // wrapped in a _FileSeqReaderStub.
        value = FileSeqReaderHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FileSeqReaderHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FileSeqReaderHelper.type();
    }
}
