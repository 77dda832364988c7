/*
 * Keeps a DbIndexInfo array in the public value field for Streamable use. _read swaps in a newly
 * read array, while _write and _type defer to SeqDbIndexInfosHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqDbIndexInfos out and inout parameters.
 */
public final class SeqDbIndexInfosHolder implements Streamable
{
    public DbIndexInfo[] value;

    public SeqDbIndexInfosHolder()
    {
    }

    public SeqDbIndexInfosHolder(DbIndexInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqDbIndexInfosHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // A null value reaches the helper's val.length and throws NullPointerException.
        SeqDbIndexInfosHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqDbIndexInfosHelper.type();
    }
}
