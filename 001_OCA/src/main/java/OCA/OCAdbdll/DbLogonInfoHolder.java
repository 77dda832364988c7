/*
 * Carries a DbLogonInfo through out and inout parameters, forwarding _read and _write to
 * DbLogonInfoHelper and taking _type from it.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DbLogonInfo out and inout parameters.
 */
public final class DbLogonInfoHolder implements Streamable
{
    public DbLogonInfo value;

    public DbLogonInfoHolder()
    {
    }

    public DbLogonInfoHolder(DbLogonInfo initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites value with a newly decoded object instead of changing the old one.
        value = DbLogonInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DbLogonInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DbLogonInfoHelper.type();
    }
}
