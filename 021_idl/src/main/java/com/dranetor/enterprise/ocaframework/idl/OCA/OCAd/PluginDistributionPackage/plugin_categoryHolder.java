/*
 * Wraps one plugin_category so that a callee can set it as an out or inout argument. All three
 * Streamable methods delegate to plugin_categoryHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for plugin_category values passed as out or inout arguments.
 */
public final class plugin_categoryHolder implements Streamable
{
    public plugin_category value;

    /**
     * value starts out null.
     */
    public plugin_categoryHolder()
    {
    }

    public plugin_categoryHolder(plugin_category initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = plugin_categoryHelper.read(in);
    }

    /**
     * With value still null this fails, because plugin_categoryHelper.write calls val.value(), so
     * assign a constant first.
     */
    public void _write(OutputStream out)
    {
        plugin_categoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return plugin_categoryHelper.type();
    }
}
