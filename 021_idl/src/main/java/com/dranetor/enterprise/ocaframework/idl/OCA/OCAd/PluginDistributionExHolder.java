/*
 * Carries a PluginDistributionEx reference through out and inout arguments, with marshalling and
 * the TypeCode delegated to PluginDistributionExHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PluginDistributionEx values passed as out or inout arguments.
 */
public final class PluginDistributionExHolder implements Streamable
{
    public PluginDistributionEx value;

    public PluginDistributionExHolder()
    {
    }

    public PluginDistributionExHolder(PluginDistributionEx initialValue)
    {
        // The no-argument constructor leaves value null instead.
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = PluginDistributionExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PluginDistributionExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PluginDistributionExHelper.type();
    }
}
