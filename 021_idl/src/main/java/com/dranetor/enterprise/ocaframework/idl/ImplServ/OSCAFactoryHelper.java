/*
 * Converts OSCAFactory object references to and from CORBA Any values and streams, and narrows
 * plain references to the interface. insert and extract go through write and read, and check the
 * Any against the interface TypeCode that type() builds once and caches. A reference that does not
 * already implement the interface is wrapped in an _OSCAFactoryStub that reuses its delegate, so
 * calls reach the same object.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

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
 * Helper class for : OSCAFactory
 */
public final class OSCAFactoryHelper
{
    /**
     * Stays null until the first call to type(), directly or through insert or extract.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, OSCAFactory val)
    {
        OutputStream out;
        // The reference is written to a scratch stream and read back into the Any with type(), so
        // the Any holds both the value and its interface TypeCode.
        out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static OSCAFactory extract(Any any)
    {
        // Any content whose TypeCode is not equivalent raises BAD_OPERATION instead of yielding a
        // wrongly typed reference.
        if(any.type().equivalent(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
      if(typeCode_ == null) {
          ORB orb = ORBHelper.init();
          typeCode_ = orb.create_interface_tc(id(), "OSCAFactory");
      }
      return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/ImplServ/OSCAFactory:3.1";
    }

    public static OSCAFactory read (InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        if (obj == null) { return null; }

        try {
            return (OSCAFactory) obj;
        }
        catch (ClassCastException ex) {
            // Wrap the foreign reference in a local stub sharing its delegate.
            ObjectImpl oi = (ObjectImpl) obj;
            // Unlike narrow, no _is_a check is made before wrapping.
            _OSCAFactoryStub stub = new _OSCAFactoryStub();
            stub._set_delegate(oi._get_delegate());
            return stub;
        }
    }

    public static void write(OutputStream out, OSCAFactory val)
    {
        out.write_Object(val);    }

    public static OSCAFactory narrow(com.dranetor.thirdparty.org.omg.CORBA.Object val)
    {
        if (val != null) {
            try {
                return (OSCAFactory) val;
            }
            catch (ClassCastException ex) {

                // A reference that reports support for id() gets a stub; any other raises
                // BAD_PARAM. A null argument returns null without any check.
                if (val._is_a(id())) {
                    _OSCAFactoryStub stub = new _OSCAFactoryStub();
                    ObjectImpl oi = (ObjectImpl) val;
                    stub._set_delegate(oi._get_delegate());
                    return stub;
                }
                throw new BAD_PARAM();
            }
        }
        return null;
    }

} // class OSCAFactoryHelper
