/*
 * Wraps JavaServerErrorInfo so it can travel as a CORBA out parameter, delegating the stream work
 * and the TypeCode to JavaServerErrorInfoHelper.
 */
package OCA.OCAjavaserver;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for JavaServerErrorInfo out and inout parameters.
 */
public final class JavaServerErrorInfoHolder implements Streamable
{
    /**
     * Null until set. _write never reads it.
     */
    public JavaServerErrorInfo value;

    public JavaServerErrorInfoHolder()
    {
    }

    public JavaServerErrorInfoHolder(JavaServerErrorInfo initialValue)
    {
        value = initialValue;
    }

    /**
     * Reads no bytes, and replaces value with a new instance.
     */
    public void _read(InputStream in)
    {
        value = JavaServerErrorInfoHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        JavaServerErrorInfoHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return JavaServerErrorInfoHelper.type();
    }
}
