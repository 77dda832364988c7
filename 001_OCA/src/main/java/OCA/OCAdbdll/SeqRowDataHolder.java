/*
 * Wraps a two-level datum_value array so it can travel as a CORBA out or inout value, delegating
 * all stream work and the TypeCode to SeqRowDataHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqRowData out and inout parameters.
 */
public final class SeqRowDataHolder implements Streamable
{
    /**
     * Null until set; _write hands it to SeqRowDataHelper.write, which needs it and each row to be
     * non-null.
     */
    public datum_value[][] value;

    public SeqRowDataHolder()
    {
    }

    public SeqRowDataHolder(datum_value[][] initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a newly read array of rows.
     */
    public void _read(InputStream in)
    {
        value = SeqRowDataHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqRowDataHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqRowDataHelper.type();
    }
}
