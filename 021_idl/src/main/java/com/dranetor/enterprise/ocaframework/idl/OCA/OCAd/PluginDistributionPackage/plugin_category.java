/*
 * Models a closed set of six categories as shared instances, each paired with an int from 0 to 5,
 * and that int is what goes over the wire. from_int maps a number back to its shared instance, so
 * instances can be compared with ==.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum plugin_category (IDL:OCA/OCAd/PluginDistribution/plugin_category:3.0).
 */
public class plugin_category implements IDLEntity
{
    private final int value_;

    public static final int _Unknown = 0;
    public static final plugin_category Unknown = new plugin_category(_Unknown);
    public static final int _Desktop = 1;
    public static final plugin_category Desktop = new plugin_category(_Desktop);
    public static final int _Admin = 2;
    public static final plugin_category Admin = new plugin_category(_Admin);
    public static final int _Auth = 3;
    public static final plugin_category Auth = new plugin_category(_Auth);
    public static final int _Dest = 4;
    public static final plugin_category Dest = new plugin_category(_Dest);
    public static final int _Meta = 5;
    public static final plugin_category Meta = new plugin_category(_Meta);

    /**
     * Protected, so new values come only from the constants below or from a subclass. The
     * constructor does no range check.
     */
    protected plugin_category(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * Example: from_int(4) returns Dest, and from_int(6) or from_int(-1) throws BAD_PARAM, so
     * unknown wire numbers fail here.
     */
    public static plugin_category from_int(int value)
    {
        switch (value) {
            case _Unknown: return Unknown;
            case _Desktop: return Desktop;
            case _Admin: return Admin;
            case _Auth: return Auth;
            case _Dest: return Dest;
            case _Meta: return Meta;
            default: throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        return value_ == _Unknown ? "Unknown" : value_ == _Desktop ? "Desktop" : value_ == _Admin ? "Admin" : value_ == _Auth ? "Auth" : value_ == _Dest ? "Dest" : value_ == _Meta ? "Meta" : String.valueOf(value_);
    }

    /**
     * Java serialization calls this on a freshly read copy and swaps in the shared constant, so ==
     * comparisons still hold after deserialisation.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
