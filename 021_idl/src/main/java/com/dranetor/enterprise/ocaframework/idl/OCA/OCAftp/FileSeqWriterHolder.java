/*
 * Boxes a FileSeqWriter reference for out and inout arguments. Streaming and the TypeCode come
 * from FileSeqWriterHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileSeqWriter values passed as out or inout arguments.
 */
public final class FileSeqWriterHolder implements Streamable
{
    /**
     * Null can mean either unset or a nil reference, because the helper's read returns null for
     * nil.
     */
    public FileSeqWriter value;

    public FileSeqWriterHolder()
    {
    }

    public FileSeqWriterHolder(FileSeqWriter initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A reference that is not already a FileSeqWriter comes back wrapped in a new
        // _FileSeqWriterStub sharing its delegate.
        value = FileSeqWriterHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FileSeqWriterHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FileSeqWriterHelper.type();
    }
}
