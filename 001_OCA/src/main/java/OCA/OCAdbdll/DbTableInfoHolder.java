/*
 * Streamable box around a single DbTableInfo reference that delegates _read, _write and _type to
 * DbTableInfoHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DbTableInfo out and inout parameters.
 */
public final class DbTableInfoHolder implements Streamable
{
    /**
     * Null unless set by the constructor or by _read; _write needs it non-null, arrays included.
     */
    public DbTableInfo value;

    public DbTableInfoHolder()
    {
    }

    public DbTableInfoHolder(DbTableInfo initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = DbTableInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DbTableInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        // Returns the plain struct type code, not the DbTableInfo_TYPE alias.
        return DbTableInfoHelper.type();
    }
}
