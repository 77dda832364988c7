/*
 * Carries a FileProp array for out or inout arguments. Reading, writing and the TypeCode all come
 * from FilePropSeqHelper, so a read replaces value with a newly built array.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FilePropSeq values passed as out or inout arguments.
 */
public final class FilePropSeqHolder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[] value;

    public FilePropSeqHolder()
    {
    }

    public FilePropSeqHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = FilePropSeqHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be set first, since the helper reads its length. A null element fails inside
        // FilePropHelper.write.
        FilePropSeqHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FilePropSeqHelper.type();
    }
}
