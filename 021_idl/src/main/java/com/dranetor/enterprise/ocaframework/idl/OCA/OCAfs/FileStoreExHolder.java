/*
 * Carries a FileStoreEx object reference for out or inout arguments, with FileStoreExHelper doing
 * the marshalling and supplying the TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileStoreEx values passed as out or inout arguments.
 */
public final class FileStoreExHolder implements Streamable
{
    public FileStoreEx value;

    public FileStoreExHolder()
    {
    }

    public FileStoreExHolder(FileStoreEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null. A reference that is not already a
        // FileStoreEx comes back wrapped in a _FileStoreExStub.
        value = FileStoreExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FileStoreExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FileStoreExHelper.type();
    }
}
