/*
 * Passes a DbErrorInfo through CORBA out and inout parameters; _read, _write and _type all
 * delegate to DbErrorInfoHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DbErrorInfo out and inout parameters.
 */
public final class DbErrorInfoHolder implements Streamable
{
    /**
     * Stays null until a constructor or _read sets it; _write needs a non-null value whose
     * childError array is also non-null.
     */
    public DbErrorInfo value;

    public DbErrorInfoHolder()
    {
    }

    public DbErrorInfoHolder(DbErrorInfo initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = DbErrorInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DbErrorInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DbErrorInfoHelper.type();
    }
}
