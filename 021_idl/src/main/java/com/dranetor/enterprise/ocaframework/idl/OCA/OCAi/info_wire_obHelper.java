/*
 * Converts info_wire_ob records to and from CORBA streams and Any values, and
 * InfoWireObjectsHelper uses its read, write and type for each element of that sequence. The six
 * scalar fields go first. propBag, scheduleInfo and processingInfo follow, each as an
 * unsigned-long count and then that many property values encoded by propertyHelper. type()
 * describes the same layout as a cached struct TypeCode, which insert and extract use.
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
 * Helper for the IDL struct info_wire_ob (IDL:OCA/OCAi/info_wire_ob:1.0).
 */
public final class info_wire_obHelper
{
    /**
     * Shared cache for type(); null until first use.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, info_wire_ob val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static info_wire_ob extract(Any any)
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
            // The three property fields are described as unbounded sequences (bound 0) of
            // propertyHelper's TypeCode, matching the count-then-elements encoding in read and
            // write.
            typeCode_ = orb.create_struct_tc(id(), "info_wire_ob", new StructMember[] {
                new StructMember("uid", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("parentId", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("objType", orb.get_primitive_tc(TCKind.tk_short), null),
                new StructMember("options", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("lastTimeStamp", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("propBag", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.type()), null),
                new StructMember("scheduleInfo", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.type()), null),
                new StructMember("processingInfo", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.type()), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAi/info_wire_ob:1.0";
    }

    public static info_wire_ob read(InputStream in)
    {
        info_wire_ob _ob_v = new info_wire_ob();
        _ob_v.uid = in.read_long();
        _ob_v.parentId = in.read_long();
        _ob_v.name = in.read_wstring();
        _ob_v.objType = in.read_short();
        _ob_v.options = in.read_long();
        _ob_v.lastTimeStamp = in.read_long();
        // Count for propBag. For example, 2 allocates two slots, and the loop reads two property
        // values before scheduleInfo's count is read.
        int _len9 = in.read_ulong();
        _ob_v.propBag = new com.dranetor.enterprise.ocaframework.idl.OCA.property[_len9];
        for (int _i9 = 0; _i9 < _len9; _i9++) {
            _ob_v.propBag[_i9] = com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.read(in);
        }
        // scheduleInfo's count follows the last propBag element directly, so propBag must be fully
        // consumed first.
        int _len10 = in.read_ulong();
        _ob_v.scheduleInfo = new com.dranetor.enterprise.ocaframework.idl.OCA.property[_len10];
        for (int _i10 = 0; _i10 < _len10; _i10++) {
            _ob_v.scheduleInfo[_i10] = com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.read(in);
        }
        // Same pattern for processingInfo, the last field on the wire.
        int _len11 = in.read_ulong();
        _ob_v.processingInfo = new com.dranetor.enterprise.ocaframework.idl.OCA.property[_len11];
        for (int _i11 = 0; _i11 < _len11; _i11++) {
            _ob_v.processingInfo[_i11] = com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.read(in);
        }
        // An empty sequence decodes to a zero-length array, never null, so all three arrays are
        // set on return.
        return _ob_v;
    }

    public static void write(OutputStream out, info_wire_ob val)
    {
        // Scalars go first, in declaration order, using the same kinds read uses.
        out.write_long(val.uid);
        out.write_long(val.parentId);
        out.write_wstring(val.name);
        out.write_short(val.objType);
        out.write_long(val.options);
        out.write_long(val.lastTimeStamp);
        // The .length access requires propBag to be non-null. An empty array writes a count of 0
        // and no elements.
        out.write_ulong(val.propBag.length);
        for (int _i9 = 0; _i9 < val.propBag.length; _i9++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.write(out, val.propBag[_i9]);
        }
        // Each sequence's count and elements are written back to back in field order, exactly as
        // read expects them.
        out.write_ulong(val.scheduleInfo.length);
        for (int _i10 = 0; _i10 < val.scheduleInfo.length; _i10++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.write(out, val.scheduleInfo[_i10]);
        }
        // processingInfo is written last, so its count follows the final scheduleInfo element with
        // nothing between.
        out.write_ulong(val.processingInfo.length);
        for (int _i11 = 0; _i11 < val.processingInfo.length; _i11++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.write(out, val.processingInfo[_i11]);
        }
    }
}
