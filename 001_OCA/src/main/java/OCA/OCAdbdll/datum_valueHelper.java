/*
 * Converts datum_value to and from CORBA streams and Any values. On the wire, the col_type code
 * comes first, followed by the payload for that branch only. The union TypeCode pairs each
 * col_type label with a member type, and read and write switch on the same codes. type builds the
 * union TypeCode once, using col_typeHelper and datetime_valueHelper, and caches it.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.UnionMember;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals datum_value: the col_type discriminator first, then the value of that branch.
 */
public final class datum_valueHelper
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, datum_value val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * A contained value of any other type throws BAD_OPERATION.
     */
    public static datum_value extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    /**
     * A union member label must be an Any, so the col_type constant is inserted into a new Any
     * through col_typeHelper.
     */
    private static UnionMember member(ORB orb, String name, col_type label, TypeCode type)
    {
        Any any = orb.create_any();
        col_typeHelper.insert(any, label);
        return new UnionMember(name, any, type, null);
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // One struct TypeCode serves the date, time and datetime branches, because all three
            // carry datetime_value.
            TypeCode dt = datetime_valueHelper.type();
            // Each label must match the case that reads and writes the same type. For example,
            // ct_s32 pairs with tk_long here and with read_long and write_long below.
            UnionMember[] members = new UnionMember[] {
                member(orb, "_null", col_type.ct_null, orb.get_primitive_tc(TCKind.tk_boolean)),
                member(orb, "bool", col_type.ct_bool, orb.get_primitive_tc(TCKind.tk_boolean)),
                member(orb, "s16", col_type.ct_s16, orb.get_primitive_tc(TCKind.tk_short)),
                member(orb, "s32", col_type.ct_s32, orb.get_primitive_tc(TCKind.tk_long)),
                member(orb, "number", col_type.ct_number, orb.get_primitive_tc(TCKind.tk_double)),
                member(orb, "date", col_type.ct_date, dt),
                member(orb, "time", col_type.ct_time, dt),
                member(orb, "datetime", col_type.ct_datetime, dt),
                member(orb, "text", col_type.ct_string, orb.get_primitive_tc(TCKind.tk_wstring)),
                member(orb, "blob", col_type.ct_blob, orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)))
            };
            typeCode_ = orb.create_union_tc(id(), "datum_value", col_typeHelper.type(), members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/datum_value:1.0";
    }

    public static datum_value read(InputStream in)
    {
        datum_value v = new datum_value();
        // The discriminator must be read first, because it alone decides how many bytes follow and
        // what they mean.
        col_type d = col_typeHelper.read(in);
        // No default branch is needed. col_typeHelper.read returns only codes 0 to 9, or throws,
        // and every one of them has a case.
        switch (d.value())
        {
        case col_type._ct_null:
            v._null(in.read_boolean());
            break;
        case col_type._ct_bool:
            v.bool(in.read_boolean());
            break;
        case col_type._ct_s16:
            v.s16(in.read_short());
            break;
        case col_type._ct_s32:
            v.s32(in.read_long());
            break;
        case col_type._ct_number:
            v.number(in.read_double());
            break;
        case col_type._ct_date:
            v.date(datetime_valueHelper.read(in));
            break;
        case col_type._ct_time:
            v.time(datetime_valueHelper.read(in));
            break;
        case col_type._ct_datetime:
            v.datetime(datetime_valueHelper.read(in));
            break;
        case col_type._ct_string:
            // The ct_string branch is read into the member named text.
            v.text(in.read_wstring());
            break;
        case col_type._ct_blob:
            // A blob is an octet sequence, read by the same helper that SeqOctetHolder uses.
            v.blob(SeqOctetHelper.read(in));
            break;
        }
        return v;
    }

    public static void write(OutputStream out, datum_value val)
    {
        // val must have had a setter called. Otherwise its discriminator is null, and
        // col_typeHelper.write throws a NullPointerException.
        col_typeHelper.write(out, val.discriminator());
        // Each getter below re-checks the discriminator and always passes, because the switch uses
        // that same value. For example, after s16(5) the stream holds 2 and then the short 5.
        switch (val.discriminator().value())
        {
        case col_type._ct_null:
            out.write_boolean(val._null());
            break;
        case col_type._ct_bool:
            out.write_boolean(val.bool());
            break;
        case col_type._ct_s16:
            out.write_short(val.s16());
            break;
        case col_type._ct_s32:
            out.write_long(val.s32());
            break;
        case col_type._ct_number:
            out.write_double(val.number());
            break;
        case col_type._ct_date:
            datetime_valueHelper.write(out, val.date());
            break;
        case col_type._ct_time:
            datetime_valueHelper.write(out, val.time());
            break;
        case col_type._ct_datetime:
            datetime_valueHelper.write(out, val.datetime());
            break;
        case col_type._ct_string:
            out.write_wstring(val.text());
            break;
        case col_type._ct_blob:
            // A null blob is passed to SeqOctetHelper.write unchanged.
            SeqOctetHelper.write(out, val.blob());
            break;
        }
    }
}
