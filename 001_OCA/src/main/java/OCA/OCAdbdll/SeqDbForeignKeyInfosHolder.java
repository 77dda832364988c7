/*
 * Keeps a replaceable DbForeignKeyInfo array in value, which is null after the no-argument
 * constructor. _read overwrites it with a newly decoded array, and _write and _type hand off to
 * SeqDbForeignKeyInfosHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqDbForeignKeyInfos out and inout parameters.
 */
public final class SeqDbForeignKeyInfosHolder implements Streamable
{
    public DbForeignKeyInfo[] value;

    public SeqDbForeignKeyInfosHolder()
    {
    }

    public SeqDbForeignKeyInfosHolder(DbForeignKeyInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // The previous array is dropped, not filled in place, so callers holding the old reference
        // do not see the new contents.
        value = SeqDbForeignKeyInfosHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqDbForeignKeyInfosHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqDbForeignKeyInfosHelper.type();
    }
}
