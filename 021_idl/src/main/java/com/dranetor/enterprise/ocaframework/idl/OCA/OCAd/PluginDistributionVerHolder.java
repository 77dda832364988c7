/*
 * Wraps one PluginDistributionVer reference so that it can be returned through an out or inout
 * argument. _read, _write and _type forward to PluginDistributionVerHelper without adding any
 * encoding.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PluginDistributionVer values passed as out or inout arguments.
 */
public final class PluginDistributionVerHolder implements Streamable
{
    public PluginDistributionVer value;

    /**
     * Leaves value null until a caller assigns it or _read fills it from an incoming stream.
     */
    public PluginDistributionVerHolder()
    {
    }

    public PluginDistributionVerHolder(PluginDistributionVer initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = PluginDistributionVerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PluginDistributionVerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PluginDistributionVerHelper.type();
    }
}
