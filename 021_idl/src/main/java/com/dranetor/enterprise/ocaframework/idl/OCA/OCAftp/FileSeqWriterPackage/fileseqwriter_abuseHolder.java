/*
 * Boxes a fileseqwriter_abuse so the ORB can stream it as an out or inout argument. _read, _write
 * and _type each hand off to fileseqwriter_abuseHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for fileseqwriter_abuse values passed as out or inout arguments.
 */
public final class fileseqwriter_abuseHolder implements Streamable
{
    /**
     * Null after the no-argument constructor. Each _read replaces it with a newly built object.
     */
    public fileseqwriter_abuse value;

    public fileseqwriter_abuseHolder()
    {
    }

    public fileseqwriter_abuseHolder(fileseqwriter_abuse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = fileseqwriter_abuseHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be set first, since the helper reads its fields.
        fileseqwriter_abuseHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return fileseqwriter_abuseHelper.type();
    }
}
