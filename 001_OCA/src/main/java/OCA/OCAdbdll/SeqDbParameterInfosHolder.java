/*
 * Wraps a replaceable DbParameterInfo array so it can be streamed as one value. _read assigns a
 * newly decoded array to value, and _write and _type forward to SeqDbParameterInfosHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqDbParameterInfos out and inout parameters.
 */
public final class SeqDbParameterInfosHolder implements Streamable
{
    public DbParameterInfo[] value;

    public SeqDbParameterInfosHolder()
    {
    }

    public SeqDbParameterInfosHolder(DbParameterInfo[] initialValue)
    {
        // The array is stored by reference, so any later changes the caller makes to it are what
        // _write sends.
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqDbParameterInfosHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqDbParameterInfosHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqDbParameterInfosHelper.type();
    }
}
