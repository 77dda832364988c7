/*
 * Keeps one mutable ErrorInfo reference that the ORB fills or sends through the Streamable
 * methods, all of which defer to ErrorInfoHelper.
 */
package OCA.OCAcrlov;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ErrorInfo values passed as out or inout arguments.
 */
public final class ErrorInfoHolder implements Streamable
{
    /**
     * Starts as null with the no-argument constructor until _read or the caller sets it.
     */
    public ErrorInfo value;

    public ErrorInfoHolder()
    {
    }

    public ErrorInfoHolder(ErrorInfo initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces the reference with a newly read struct rather than updating the old one.
     */
    public void _read(InputStream in)
    {
        value = ErrorInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ErrorInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ErrorInfoHelper.type();
    }
}
