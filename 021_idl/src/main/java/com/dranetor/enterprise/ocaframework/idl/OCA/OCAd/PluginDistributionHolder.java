/*
 * Wraps one PluginDistribution reference so that the callee can replace it as an out or inout
 * argument. Reading, writing and the TypeCode all come from PluginDistributionHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PluginDistribution values passed as out or inout arguments.
 */
public final class PluginDistributionHolder implements Streamable
{
    public PluginDistribution value;

    /**
     * value stays null until a caller sets it directly or _read fills it.
     */
    public PluginDistributionHolder()
    {
    }

    public PluginDistributionHolder(PluginDistribution initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = PluginDistributionHelper.read(in);
    }

    /**
     * Writes whatever value holds at the moment of the call, through
     * PluginDistributionHelper.write.
     */
    public void _write(OutputStream out)
    {
        PluginDistributionHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PluginDistributionHelper.type();
    }
}
