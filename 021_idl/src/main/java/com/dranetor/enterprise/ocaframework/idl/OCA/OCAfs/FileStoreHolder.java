/*
 * Carries a FileStore object reference for out or inout arguments, with FileStoreHelper doing the
 * marshalling and supplying the TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileStore values passed as out or inout arguments.
 */
public final class FileStoreHolder implements Streamable
{
    public FileStore value;

    public FileStoreHolder()
    {
    }

    public FileStoreHolder(FileStore initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // After a nil reference value is null. Other references that are not FileStore instances
        // are wrapped in a _FileStoreStub.
        value = FileStoreHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FileStoreHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FileStoreHelper.type();
    }
}
