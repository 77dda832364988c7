/*
 * Marshals OCAEvent references in and out of Any values and streams, and narrows generic
 * references to OCAEvent. The Any methods pass through write and read and are tagged or checked
 * with the TypeCode that type() creates on first use through ORBHelper. read and narrow wrap
 * references that are not already OCAEvent instances in an _OCAEventStub sharing their delegate.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : OCAEvent
 */
public final class OCAEventHelper
{
    /**
     * Filled on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, OCAEvent val)
    {
        OutputStream out;
        out = any.create_output_stream();
        // Writing to a temporary stream and then calling read_value stores the reference together
        // with this interface's TypeCode.
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static OCAEvent extract(Any any)
    {
        // The equivalence test rejects an Any holding another type with BAD_OPERATION.
        if(any.type().equivalent(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
      if(typeCode_ == null) {
          ORB orb = ORBHelper.init();
          typeCode_ = orb.create_interface_tc(id(), "OCAEvent");
      }
      return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAEvent:3.2";
    }

    public static OCAEvent read (InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        // A null reference in the stream comes back as null rather than a stub.
        if (obj == null) { return null; }

        try {
            return (OCAEvent) obj;
        }
        catch (ClassCastException ex) {
            // Wrap the foreign reference in a local stub sharing its delegate.
            ObjectImpl oi = (ObjectImpl) obj;
            _OCAEventStub stub = new _OCAEventStub();
            stub._set_delegate(oi._get_delegate());
            return stub;
        }
    }

    public static void write(OutputStream out, OCAEvent val)
    {
        out.write_Object(val);    }

    public static OCAEvent narrow(com.dranetor.thirdparty.org.omg.CORBA.Object val)
    {
        if (val != null) {
            try {
                return (OCAEvent) val;
            }
            catch (ClassCastException ex) {

                // This remote type check decides between wrapping in a stub and throwing
                // BAD_PARAM.
                if (val._is_a(id())) {
                    _OCAEventStub stub = new _OCAEventStub();
                    ObjectImpl oi = (ObjectImpl) val;
                    stub._set_delegate(oi._get_delegate());
                    return stub;
                }
                throw new BAD_PARAM();
            }
        }
        return null;
    }

} // class OCAEventHelper
