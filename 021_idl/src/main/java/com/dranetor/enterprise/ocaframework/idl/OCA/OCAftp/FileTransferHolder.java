/*
 * Boxes a FileTransfer reference for out and inout arguments. Streaming and the TypeCode come from
 * FileTransferHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileTransfer values passed as out or inout arguments.
 */
public final class FileTransferHolder implements Streamable
{
    /**
     * Null can mean either unset or a nil reference, because the helper's read returns null for
     * nil.
     */
    public FileTransfer value;

    public FileTransferHolder()
    {
    }

    public FileTransferHolder(FileTransfer initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A reference that is not already a FileTransfer comes back wrapped in a new
        // _FileTransferStub sharing its delegate.
        value = FileTransferHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FileTransferHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FileTransferHelper.type();
    }
}
