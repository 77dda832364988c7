/*
 * Marshals the BatchInType enum for CORBA. write and read carry it as an unsigned long: write
 * takes the number from value(), and read turns it back into a constant with from_int. insert and
 * extract move the enum into and out of an Any through those same two methods. type() builds the
 * enum TypeCode once and reuses it, and extract compares the Any's TypeCode against it before
 * reading.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL enum BatchInType (IDL:OCA/OCAs/Batch/BatchInType:3.0), sent as its ordinal.
 */
public final class BatchInTypeHelper
{
    /**
     * Built on the first call to type(), and the same instance is returned on every later call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BatchInType val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static BatchInType extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The labels follow the enum's ordinal order, so moving or removing one would change
            // which name the TypeCode gives to each number that write sends.
            typeCode_ = orb.create_enum_tc(id(), "BatchInType", new String[] { "LoadCacheBool", "LoadCacheDWord", "LoadCacheString", "AdmLoadCacheBool", "AdmLoadCacheDWord", "AdmLoadCacheString", "RemoveRight", "GrantRightBool", "GrantRightDWord", "GrantRightString", "GetPrincipals", "GetProgIdsWithCustomRights", "Reserved12", "AdmLoadCacheExplicitBool", "AdmLoadCacheExplicitDWord" });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/BatchInType:3.0";
    }

    public static BatchInType read(InputStream in)
    {
        return BatchInType.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, BatchInType val)
    {
        out.write_ulong(val.value());
    }
}
