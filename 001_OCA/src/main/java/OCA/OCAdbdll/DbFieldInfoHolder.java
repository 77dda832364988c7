/*
 * Carries a DbFieldInfo through out and inout parameters: _read and _write hand off to
 * DbFieldInfoHelper, and _type reports that helper's struct TypeCode.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DbFieldInfo out and inout parameters.
 */
public final class DbFieldInfoHolder implements Streamable
{
    public DbFieldInfo value;

    public DbFieldInfoHolder()
    {
    }

    public DbFieldInfoHolder(DbFieldInfo initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a newly decoded object rather than updating the old one.
        value = DbFieldInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DbFieldInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DbFieldInfoHelper.type();
    }
}
