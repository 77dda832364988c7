/*
 * Streamable wrapper around a replaceable DbFieldInfo array. value can be set directly or through
 * the constructor. _read replaces it with a freshly read array, and _write and _type delegate to
 * SeqDbFieldInfosHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqDbFieldInfos out and inout parameters.
 */
public final class SeqDbFieldInfosHolder implements Streamable
{
    public DbFieldInfo[] value;

    public SeqDbFieldInfosHolder()
    {
    }

    public SeqDbFieldInfosHolder(DbFieldInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqDbFieldInfosHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Writing before value is assigned fails with NullPointerException, because the helper
        // reads the array length first.
        SeqDbFieldInfosHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqDbFieldInfosHelper.type();
    }
}
