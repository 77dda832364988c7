/*
 * Marshals the plugin_category enum as an unsigned long taken from value() and turned back into a
 * constant by plugin_category.from_int. insert and extract put that number into an Any or take it
 * out, tagged with the enum TypeCode that type builds once and keeps in typeCode_.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL enum plugin_category (IDL:OCA/OCAd/PluginDistribution/plugin_category:3.0), sent as its ordinal.
 */
public final class plugin_categoryHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, plugin_category val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static plugin_category extract(Any any)
    {
        // The enum TypeCode is compared, so an Any holding another enum or type falls through to
        // BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // Member order fixes the numbers: Unknown is 0, Desktop 1, Admin 2, Auth 3, Dest 4 and
            // Meta 5, so an Any whose ulong is 3 describes Auth.
            typeCode_ = orb.create_enum_tc(id(), "plugin_category", new String[] { "Unknown", "Desktop", "Admin", "Auth", "Dest", "Meta" });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAd/PluginDistribution/plugin_category:3.0";
    }

    public static plugin_category read(InputStream in)
    {
        return plugin_category.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, plugin_category val)
    {
        out.write_ulong(val.value());
    }
}
