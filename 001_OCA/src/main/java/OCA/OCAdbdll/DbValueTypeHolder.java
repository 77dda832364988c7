/*
 * Wraps one replaceable DbValueType reference for the ORB's Streamable interface. value stays null
 * unless it is passed to the constructor or assigned. _read replaces it from a stream, and _write
 * and _type delegate to DbValueTypeHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DbValueType out and inout parameters.
 */
public final class DbValueTypeHolder implements Streamable
{
    public DbValueType value;

    public DbValueTypeHolder()
    {
    }

    public DbValueTypeHolder(DbValueType initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = DbValueTypeHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // If value is still null, the helper's call to value() throws NullPointerException.
        DbValueTypeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DbValueTypeHelper.type();
    }
}
