/*
 * Holds a TopReportTypesSeq string array for out and inout arguments, marshalling it through
 * TopReportTypesSeqHelper as a count followed by wide strings.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for TopReportTypesSeq values passed as out or inout arguments.
 */
public final class TopReportTypesSeqHolder implements Streamable
{
    public String[] value;

    public TopReportTypesSeqHolder()
    {
    }

    public TopReportTypesSeqHolder(String[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a new array sized from the count on the stream.
        value = TopReportTypesSeqHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null here, because the helper reads its length before writing the
        // elements.
        TopReportTypesSeqHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return TopReportTypesSeqHelper.type();
    }
}
