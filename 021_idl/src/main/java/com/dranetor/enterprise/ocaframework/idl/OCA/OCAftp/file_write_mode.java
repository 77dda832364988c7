/*
 * Maps the IDL enum to a Java class with one shared instance per member, create for 0 and append
 * for 1. Instances are reached through the constants or through from_int, which also guards
 * against out-of-range integers.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum file_write_mode (IDL:OCA/OCAftp/file_write_mode:3.0).
 */
public class file_write_mode implements IDLEntity
{
    private final int value_;

    public static final int _create = 0;
    public static final file_write_mode create = new file_write_mode(_create);
    public static final int _append = 1;
    public static final file_write_mode append = new file_write_mode(_append);

    /**
     * Protected, so outside this class only subclasses can create instances.
     */
    protected file_write_mode(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static file_write_mode from_int(int value)
    {
        switch (value) {
            case _create: return create;
            case _append: return append;
            // Any other integer, for example 2, raises BAD_PARAM.
            default: throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        // A value outside 0 and 1 prints as its number.
        return value_ == _create ? "create" : value_ == _append ? "append" : String.valueOf(value_);
    }

    /**
     * Deserialization would otherwise yield a fresh object. Passing through from_int returns the
     * shared constant, so comparisons with == keep working.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
