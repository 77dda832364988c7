/*
 * Converts OCAAdministrator object references to and from CORBA Any values and portable streams,
 * and narrows generic references to this interface. insert and extract both go through write and
 * read. type() builds the interface TypeCode on its first call and caches it. When a reference is
 * not already an OCAAdministrator, read and narrow hand its delegate to a new
 * _OCAAdministratorStub.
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

public final class OCAAdministratorHelper
{
    public static void insert(Any any, OCAAdministrator val)
    {
        // The reference is marshalled into a stream that the Any creates, then read back with this
        // TypeCode, so the Any ends up holding the reference tagged as an OCAAdministrator.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static OCAAdministrator extract(Any any) {
        // An Any of any other type fails this equivalence test and raises BAD_OPERATION without
        // reading anything.
        if (any.type().equivalent( type() ))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();
    }

    /**
     * Null until the first type() call; every later call returns this same instance.
     */
    private static TypeCode typeCode_;
    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(
                id(),
                "OCAAdministrator"
            );
        }
        return typeCode_;
    }

    public static String id()
    {
        // Matches the single entry in _OCAAdministratorStub's ids array and is the ID that narrow
        // passes to _is_a.
        return "IDL:img.seagatesoftware.com/OCA/OCAa/OCAAdministrator:3.0";
    }

    public static OCAAdministrator read(InputStream in)
    {
        Object obj = in.read_Object();
        if (obj == null) return null;
        try {
            return (OCAAdministrator) obj;
        } catch (ClassCastException e) {
            // When the cast fails, the reference is taken as an ObjectImpl and its delegate is
            // shared with a fresh stub, with no _is_a query as narrow makes.
            ObjectImpl objImpl = (ObjectImpl) obj;
            _OCAAdministratorStub _stub = new _OCAAdministratorStub();
            ((ObjectImpl) _stub)._set_delegate(objImpl._get_delegate());
            obj = _stub;
        }
        return (OCAAdministrator) obj;
    }

    public static void write(OutputStream out, OCAAdministrator val)
    {
        out.write_Object(val);
    }
    public static OCAAdministrator narrow(com.dranetor.thirdparty.org.omg.CORBA.Object val)
    {
        if (val == null) return null;
        try {
            return (OCAAdministrator) val;
        } catch (ClassCastException ex) {
            // A direct cast succeeds for objects that already implement the interface; otherwise
            // _is_a decides, and an object that denies this ID raises BAD_PARAM.
            if (val._is_a(id())) {
                _OCAAdministratorStub stub = new _OCAAdministratorStub();
                ObjectImpl objectImpl = (ObjectImpl) val;
                ((ObjectImpl) stub)._set_delegate(objectImpl._get_delegate());
                return stub;
            } else
                throw new BAD_PARAM();
        }
    }
}
