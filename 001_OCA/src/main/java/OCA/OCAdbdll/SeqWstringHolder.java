/*
 * Wraps a String array so it can travel as a CORBA out or inout value, delegating the stream work
 * and the TypeCode to SeqWstringHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqWstring out and inout parameters.
 */
public final class SeqWstringHolder implements Streamable
{
    /**
     * Null until set; _write passes it to SeqWstringHelper.write unchanged.
     */
    public String[] value;

    public SeqWstringHolder()
    {
    }

    public SeqWstringHolder(String[] initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a newly read array of strings.
     */
    public void _read(InputStream in)
    {
        value = SeqWstringHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqWstringHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqWstringHelper.type();
    }
}
