/*
 * Carries a binding handle through CORBA out and inout parameters; _read and _write delegate to
 * DbBindingHandle_TYPEHelper, so the handle travels as an unsigned long.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for the binding handle that DbBindToFieldEx returns.
 */
public final class DbBindingHandleHolder implements Streamable
{
    /**
     * Holds the unsigned 32-bit handle in a signed int, and stays 0 after the no-argument
     * constructor.
     */
    public int value;

    public DbBindingHandleHolder()
    {
    }

    public DbBindingHandleHolder(int initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = DbBindingHandle_TYPEHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DbBindingHandle_TYPEHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DbBindingHandle_TYPEHelper.type();
    }
}
