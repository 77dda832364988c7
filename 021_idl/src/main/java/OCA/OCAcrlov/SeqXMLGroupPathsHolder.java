/*
 * Wraps a byte[][] so it can travel as a SeqXMLGroupPaths parameter, passing each read, write and
 * TypeCode request to SeqXMLGroupPathsHelper.
 */
package OCA.OCAcrlov;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqXMLGroupPaths values passed as out or inout arguments.
 */
public final class SeqXMLGroupPathsHolder implements Streamable
{
    /**
     * Each inner array is one SeqOctet; null after the no-argument constructor until a caller or
     * _read sets it.
     */
    public byte[][] value;

    public SeqXMLGroupPathsHolder()
    {
    }

    public SeqXMLGroupPathsHolder(byte[][] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the whole outer array, sized by the count read from the stream, with newly read
        // inner arrays.
        value = SeqXMLGroupPathsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqXMLGroupPathsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqXMLGroupPathsHelper.type();
    }
}
