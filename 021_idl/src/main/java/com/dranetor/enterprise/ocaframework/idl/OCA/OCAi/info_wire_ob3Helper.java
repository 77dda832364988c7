/*
 * Converts info_wire_ob3 records to and from CORBA streams and Any values. write emits the nine
 * fields in declaration order: longs for the ids, options and timestamp, a short for objType, and
 * wide strings for the rest. read consumes them in that same order. type() builds a matching
 * struct TypeCode once and caches it for insert and extract.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct info_wire_ob3 (IDL:OCA/OCAi/info_wire_ob3:1.0).
 */
public final class info_wire_ob3Helper
{
    /**
     * Null until the first type() call builds it.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, info_wire_ob3 val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static info_wire_ob3 extract(Any any)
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
            // Member kinds mirror read and write: tk_long for the int fields, tk_short for objType
            // and tk_wstring for every String. This way the TypeCode describes the same bytes the
            // stream holds.
            typeCode_ = orb.create_struct_tc(id(), "info_wire_ob3", new StructMember[] {
                new StructMember("uid", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("parentId", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("objType", orb.get_primitive_tc(TCKind.tk_short), null),
                new StructMember("options", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("lastTimeStamp", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("propBag", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("scheduleInfo", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("processingInfo", orb.get_primitive_tc(TCKind.tk_wstring), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAi/info_wire_ob3:1.0";
    }

    public static info_wire_ob3 read(InputStream in)
    {
        // Starts from the no-argument constructor and sets each field as it is decoded, strictly
        // in wire order.
        info_wire_ob3 _ob_v = new info_wire_ob3();
        _ob_v.uid = in.read_long();
        _ob_v.parentId = in.read_long();
        // Uses read_wstring rather than read_string to match write_wstring and the tk_wstring
        // member kind.
        _ob_v.name = in.read_wstring();
        _ob_v.objType = in.read_short();
        _ob_v.options = in.read_long();
        _ob_v.lastTimeStamp = in.read_long();
        _ob_v.propBag = in.read_wstring();
        _ob_v.scheduleInfo = in.read_wstring();
        _ob_v.processingInfo = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, info_wire_ob3 val)
    {
        // Example: uid 7, parentId 1 and name "a" go out as long, long and wstring, followed by
        // the short objType. A one-field shift would misalign every value after it.
        out.write_long(val.uid);
        out.write_long(val.parentId);
        out.write_wstring(val.name);
        out.write_short(val.objType);
        out.write_long(val.options);
        out.write_long(val.lastTimeStamp);
        out.write_wstring(val.propBag);
        out.write_wstring(val.scheduleInfo);
        out.write_wstring(val.processingInfo);
    }
}
