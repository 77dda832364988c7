/*
 * Gives the typedef Platform_Type its own TypeCode and repository id while sending the same bytes
 * as Platform. read and write hand straight to PlatformHelper. Only type() differs: it returns an
 * alias TypeCode wrapping PlatformHelper.type(). insert and extract move values through Any
 * streams and check them against that cached alias.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef Platform_Type (IDL:OCA/OCAd/PluginDistributionEx/Platform_Type:4.0), marshalled as the type it names.
 */
public final class Platform_TypeHelper
{
    /**
     * Cached alias TypeCode, which stays null until type() first runs.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    /**
     * Built once on the first call with the ORB returned by ORB.init(), then reused, so insert,
     * extract and every later call share one instance.
     */
    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The alias carries this helper's id and the name Platform_Type, with
            // PlatformHelper.type() as the type it stands for.
            typeCode_ = orb.create_alias_tc(id(), "Platform_Type", com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.PlatformHelper.type());
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAd/PluginDistributionEx/Platform_Type:4.0";
    }

    /**
     * Reading a Platform_Type is the same as reading a Platform; no alias data appears on the
     * wire.
     */
    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform read(InputStream in)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform _ob_v;
        _ob_v = com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.PlatformHelper.read(in);
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform val)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.PlatformHelper.write(out, val);
    }
}
