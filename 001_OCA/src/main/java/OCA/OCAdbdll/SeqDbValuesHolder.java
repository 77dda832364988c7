/*
 * Holds a DbValue array in value for Streamable use; value stays null unless it is passed to the
 * constructor or assigned. _read replaces it with a new array, and _write and _type delegate to
 * SeqDbValuesHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqDbValues out and inout parameters.
 */
public final class SeqDbValuesHolder implements Streamable
{
    public DbValue[] value;

    public SeqDbValuesHolder()
    {
    }

    public SeqDbValuesHolder(DbValue[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Whatever array the field pointed to before is replaced, not updated.
        value = SeqDbValuesHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqDbValuesHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqDbValuesHelper.type();
    }
}
