/*
 * Marshals a sequence of UTF8String sequences, held as byte[][][], to and from CORBA streams and
 * Any values. write sends an unsigned long count and then each inner sequence through
 * UTF8StringSeqHelper, and read consumes them in the same order, so the two must stay in step.
 * type builds the alias type code on first use and caches it in a static field, and insert and
 * extract both rely on it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class UTF8StringSeqSeqHelper
{
    /**
     * Cached alias type code, null until the first call to type().
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, byte[][][] _val)
    {
        OutputStream _os = any.create_output_stream();
        write(_os, _val);
        any.read_value(_os.create_input_stream(), type());
    }

    public static byte[][][] extract(Any any)
    {
        // An Any holding any other type gets BAD_OPERATION instead of having its bytes read as
        // this type.
        boolean equiv = any.type().equivalent(type());
        if ( equiv )
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if ( typeCode_ == null )
        {
            ORB orb = ORB.init();
            // A bound of 0 makes the outer sequence unbounded, and the alias gives it this type's
            // repository id.
            typeCode_ = orb.create_alias_tc(id(), "UTF8StringSeqSeq",
                                            orb.create_sequence_tc(0, UTF8StringSeqHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    { return "IDL:wi.busobj.com/ASFTypes/UTF8StringSeqSeq:1.0"; }

    public static byte[][][] read(InputStream _is)
    {
        byte[][][] _ob_v;

        // The count sizes the outer array directly; for example, a count of 2 creates two slots,
        // each filled by reading one inner sequence in turn.
        int len0 = _is.read_ulong();
        _ob_v = new byte[len0][][];
        for( int i0 = 0; i0 < len0; i0++ )
            _ob_v[i0] = UTF8StringSeqHelper.read(_is);

        return _ob_v;

    }

    public static void write(OutputStream _os, byte[][][] _ob_v)
    {
        // An empty outer array writes only a count of zero, and read turns that back into an empty
        // array.
        int len0 = _ob_v.length;
        _os.write_ulong(len0);
        for( int i0 = 0; i0 < len0; i0++ )
        {
             UTF8StringSeqHelper.write(_os, _ob_v[i0]);   
        }

    }
}
