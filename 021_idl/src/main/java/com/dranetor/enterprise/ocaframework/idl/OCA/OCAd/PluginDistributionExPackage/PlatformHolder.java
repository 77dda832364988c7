/*
 * Wraps one mutable Platform so that the callee can fill an out or inout argument. _read, _write
 * and _type all delegate to PlatformHelper, so the holder adds no encoding of its own.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Platform values passed as out or inout arguments.
 */
public final class PlatformHolder implements Streamable
{
    public Platform value;

    /**
     * Leaves value null until a caller assigns it or _read fills it from a stream.
     */
    public PlatformHolder()
    {
    }

    public PlatformHolder(Platform initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = PlatformHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PlatformHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PlatformHelper.type();
    }
}
