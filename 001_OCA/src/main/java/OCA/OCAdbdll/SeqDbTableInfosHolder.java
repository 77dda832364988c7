/*
 * Streamable carrier for a DbTableInfo array held in value. The no-argument constructor leaves
 * value null. _read replaces it with a decoded array, and _write and _type delegate to
 * SeqDbTableInfosHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqDbTableInfos out and inout parameters.
 */
public final class SeqDbTableInfosHolder implements Streamable
{
    public DbTableInfo[] value;

    public SeqDbTableInfosHolder()
    {
    }

    public SeqDbTableInfosHolder(DbTableInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqDbTableInfosHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be set first, since the helper begins with val.length.
        SeqDbTableInfosHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqDbTableInfosHelper.type();
    }
}
