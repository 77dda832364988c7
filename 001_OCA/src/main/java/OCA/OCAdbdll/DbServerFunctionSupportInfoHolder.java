/*
 * Wraps one DbServerFunctionSupportInfo in a Streamable box whose _read, _write and _type calls go
 * straight to DbServerFunctionSupportInfoHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DbServerFunctionSupportInfo out and inout parameters.
 */
public final class DbServerFunctionSupportInfoHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; it must be set before _write, which dereferences it
     * through the helper.
     */
    public DbServerFunctionSupportInfo value;

    public DbServerFunctionSupportInfoHolder()
    {
    }

    public DbServerFunctionSupportInfoHolder(DbServerFunctionSupportInfo initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the held reference with a newly read instance.
        value = DbServerFunctionSupportInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DbServerFunctionSupportInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DbServerFunctionSupportInfoHelper.type();
    }
}
