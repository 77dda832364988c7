/*
 * Boxes a fileseqreader_abuse so the ORB can stream it as an out or inout argument. _read, _write
 * and _type each hand off to fileseqreader_abuseHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for fileseqreader_abuse values passed as out or inout arguments.
 */
public final class fileseqreader_abuseHolder implements Streamable
{
    /**
     * Null after the no-argument constructor. Each _read replaces it with a newly built object.
     */
    public fileseqreader_abuse value;

    public fileseqreader_abuseHolder()
    {
    }

    public fileseqreader_abuseHolder(fileseqreader_abuse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = fileseqreader_abuseHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be set first, since the helper reads its fields.
        fileseqreader_abuseHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return fileseqreader_abuseHelper.type();
    }
}
