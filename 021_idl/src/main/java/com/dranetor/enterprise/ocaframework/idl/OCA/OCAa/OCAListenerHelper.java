/*
 * Marshals OCAListener object references into and out of CORBA Any values and portable streams,
 * and narrows generic object references to this interface. insert writes through write, and
 * extract reads through read after checking that the Any's TypeCode matches type(). The interface
 * TypeCode is created through the ORB from ORBHelper once and then reused. References that do not
 * already implement OCAListener are turned into _OCAListenerStub proxies that share their
 * delegate.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class OCAListenerHelper
{
    public static void insert(Any any, OCAListener val)
    {
        // The Any supplies its own output stream; reading that stream back with type() stores the
        // reference together with the OCAListener TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static OCAListener extract(Any any) {
        // Equivalence, not identity, is tested, so an equivalent TypeCode from another ORB call is
        // also accepted; any mismatch raises BAD_OPERATION.
        if (any.type().equivalent( type() ))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();
    }

    /**
     * Cached interface TypeCode, filled on the first type() call.
     */
    private static TypeCode typeCode_;
    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(
                id(),
                "OCAListener"
            );
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener:3.0";
    }

    public static OCAListener read(InputStream in)
    {
        Object obj = in.read_Object();
        // A nil reference on the stream becomes Java null rather than a stub.
        if (obj == null) return null;
        try {
            return (OCAListener) obj;
        } catch (ClassCastException e) {
            // The cast failed, so the reference is treated as an ObjectImpl and its delegate is
            // reused by a new _OCAListenerStub.
            ObjectImpl objImpl = (ObjectImpl) obj;
            _OCAListenerStub _stub = new _OCAListenerStub();
            ((ObjectImpl) _stub)._set_delegate(objImpl._get_delegate());
            obj = _stub;
        }
        return (OCAListener) obj;
    }

    public static void write(OutputStream out, OCAListener val)
    {
        out.write_Object(val);
    }
    public static OCAListener narrow(com.dranetor.thirdparty.org.omg.CORBA.Object val)
    {
        if (val == null) return null;
        try {
            return (OCAListener) val;
        } catch (ClassCastException ex) {
            // Objects that are not already OCAListener instances are checked with _is_a against
            // id(); a refusal ends in BAD_PARAM.
            if (val._is_a(id())) {
                _OCAListenerStub stub = new _OCAListenerStub();
                ObjectImpl objectImpl = (ObjectImpl) val;
                ((ObjectImpl) stub)._set_delegate(objectImpl._get_delegate());
                return stub;
            } else
                throw new BAD_PARAM();
        }
    }
}
