/*
 * Wraps one byte array so it can travel as a SeqOctet parameter, with marshalling and the TypeCode
 * taken from SeqOctetHelper.
 */
package OCA.OCAcrlov;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqOctet values passed as out or inout arguments.
 */
public final class SeqOctetHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; SeqOctetHelper.write reads its length, so it must be
     * set before _write.
     */
    public byte[] value;

    public SeqOctetHolder()
    {
    }

    public SeqOctetHolder(byte[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the array with a newly read one sized by the length prefix on the stream.
        value = SeqOctetHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqOctetHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqOctetHelper.type();
    }
}
