/*
 * Converts OCAServiceAdmin object references between Java objects, CORBA Any values and portable
 * streams, and narrows plain CORBA references to this interface. insert and extract delegate the
 * marshalling to write and read, and extract refuses an Any whose TypeCode is not equivalent to
 * type(). type() creates the interface TypeCode through the ORB from ORBHelper once and caches it.
 * Where a reference is not already an OCAServiceAdmin, read and narrow wrap its delegate in an
 * _OCAServiceAdminStub.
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

public final class OCAServiceAdminHelper
{
    public static void insert(Any any, OCAServiceAdmin val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Re-reading the written stream with type() leaves the Any holding the reference labelled
        // with the OCAServiceAdmin TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static OCAServiceAdmin extract(Any any) {
        // Any other TypeCode raises BAD_OPERATION before any read is attempted.
        if (any.type().equivalent( type() ))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();
    }

    /**
     * Null until type() is first called, then reused on every later call.
     */
    private static TypeCode typeCode_;
    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(
                id(),
                "OCAServiceAdmin"
            );
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAa/OCAServiceAdmin:3.0";
    }

    public static OCAServiceAdmin read(InputStream in)
    {
        Object obj = in.read_Object();
        // A nil reference comes back as Java null instead of a stub.
        if (obj == null) return null;
        try {
            return (OCAServiceAdmin) obj;
        } catch (ClassCastException e) {
            // The cast failed, so the reference is treated as an ObjectImpl whose delegate is
            // handed to a new stub; unlike narrow, no _is_a check is made.
            ObjectImpl objImpl = (ObjectImpl) obj;
            _OCAServiceAdminStub _stub = new _OCAServiceAdminStub();
            ((ObjectImpl) _stub)._set_delegate(objImpl._get_delegate());
            obj = _stub;
        }
        return (OCAServiceAdmin) obj;
    }

    public static void write(OutputStream out, OCAServiceAdmin val)
    {
        out.write_Object(val);
    }
    public static OCAServiceAdmin narrow(com.dranetor.thirdparty.org.omg.CORBA.Object val)
    {
        if (val == null) return null;
        try {
            return (OCAServiceAdmin) val;
        } catch (ClassCastException ex) {
            // A direct cast covers objects that already implement OCAServiceAdmin; other objects
            // are asked through _is_a, and a refusal raises BAD_PARAM.
            if (val._is_a(id())) {
                _OCAServiceAdminStub stub = new _OCAServiceAdminStub();
                ObjectImpl objectImpl = (ObjectImpl) val;
                ((ObjectImpl) stub)._set_delegate(objectImpl._get_delegate());
                return stub;
            } else
                throw new BAD_PARAM();
        }
    }
}
