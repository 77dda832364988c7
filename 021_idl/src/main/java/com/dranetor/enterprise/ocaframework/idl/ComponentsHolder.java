/*
 * Wraps one Components object reference so it can travel as a parameter; reading, writing and the
 * TypeCode are all passed to ComponentsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Components values passed as out or inout arguments.
 */
public final class ComponentsHolder implements Streamable
{
    /**
     * Null after the no-argument constructor until a caller or _read sets it.
     */
    public Components value;

    public ComponentsHolder()
    {
    }

    public ComponentsHolder(Components initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the held reference with the one ComponentsHelper reads from the stream.
        value = ComponentsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ComponentsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ComponentsHelper.type();
    }
}
