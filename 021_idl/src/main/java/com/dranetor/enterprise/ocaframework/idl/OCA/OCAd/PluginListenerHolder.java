/*
 * Wraps one PluginListener reference so that the callee can set it as an out or inout argument.
 * The holder does no marshalling itself and forwards to PluginListenerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PluginListener values passed as out or inout arguments.
 */
public final class PluginListenerHolder implements Streamable
{
    public PluginListener value;

    public PluginListenerHolder()
    {
    }

    public PluginListenerHolder(PluginListener initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with whatever PluginListenerHelper.read decodes, dropping any earlier
     * reference.
     */
    public void _read(InputStream in)
    {
        value = PluginListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PluginListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PluginListenerHelper.type();
    }
}
