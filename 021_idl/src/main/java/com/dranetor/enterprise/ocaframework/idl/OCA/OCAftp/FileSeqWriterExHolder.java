/*
 * Boxes a FileSeqWriterEx reference for out and inout arguments. Streaming and the TypeCode come
 * from FileSeqWriterExHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileSeqWriterEx values passed as out or inout arguments.
 */
public final class FileSeqWriterExHolder implements Streamable
{
    /**
     * Null can mean either unset or a nil reference, because the helper's read returns null for
     * nil.
     */
    public FileSeqWriterEx value;

    public FileSeqWriterExHolder()
    {
    }

    public FileSeqWriterExHolder(FileSeqWriterEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A reference that is not already a FileSeqWriterEx comes back wrapped in a new
        // _FileSeqWriterExStub sharing its delegate.
        value = FileSeqWriterExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FileSeqWriterExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FileSeqWriterExHelper.type();
    }
}
