/*
 * Models an IDL enum as a class with shared constant instances. Each constant wraps an int
 * ordinal, and PlatformHelper marshals that ordinal as a ulong and converts it back with from_int.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum Platform (IDL:OCA/OCAd/PluginDistributionEx/Platform:4.0).
 */
public class Platform implements IDLEntity
{
    private final int value_;

    public static final int _PLATFORM_INDEPENDENT = 0;
    public static final Platform PLATFORM_INDEPENDENT = new Platform(_PLATFORM_INDEPENDENT);

    /**
     * Protected, so new instances come only from this class or subclasses, never from callers
     * elsewhere in the package hierarchy.
     */
    protected Platform(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * Only 0 is accepted: from_int(0) returns PLATFORM_INDEPENDENT, while from_int(1) or any other
     * value throws BAD_PARAM, so an unknown ordinal read by PlatformHelper fails there.
     */
    public static Platform from_int(int value)
    {
        switch (value) {
            case _PLATFORM_INDEPENDENT: return PLATFORM_INDEPENDENT;
            default: throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        return value_ == _PLATFORM_INDEPENDENT ? "PLATFORM_INDEPENDENT" : String.valueOf(value_);
    }

    /**
     * Deserialization would create a fresh instance. Mapping it back through from_int keeps the
     * singleton, so identity comparisons with PLATFORM_INDEPENDENT still hold.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
