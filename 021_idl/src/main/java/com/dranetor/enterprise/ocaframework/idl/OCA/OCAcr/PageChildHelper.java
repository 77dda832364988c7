/*
 * Helper for PageChild references: write and read put a reference on a CORBA stream or take it
 * off, insert and extract carry it inside an Any tagged with the interface TypeCode, and narrow
 * turns an untyped reference into a PageChild. When a reference is not already a PageChild Java
 * object, a new stub is made that reuses its delegate.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PageChildHelper
{
    /**
     * Set by the first call to type() and reused afterwards.
     */
    private static TypeCode typeCode_ = null;
    public static void insert(Any a, PageChild that)
    {
        OutputStream out = a.create_output_stream();
        write(out,that);
        // Round-trips the marshaled reference into the Any together with its TypeCode.
        a.read_value(out.create_input_stream(),type());
    }

    public static PageChild extract(Any a)
    {
        // extract reads only when the TypeCode matches; otherwise it throws BAD_OPERATION.
        if (a.type().equivalent(type()))
        {
            return read(a.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            // The singleton ORB from ORB.init() serves only to create this interface TypeCode.
            ORB orb = ORB.init();
            typeCode_ = orb.create_interface_tc(id(),"PageChild");
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcr/PageChild:1.0";
    }

    public static PageChild read(InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        // Nil references come back as null.
        if (obj == null)
		{
			return null;
		}
        try
		{
			return (PageChild)obj;
		}
		catch (ClassCastException ex)
		{
			// A reference that is not an ObjectImpl makes this cast throw ClassCastException.
			ObjectImpl objimpl = (ObjectImpl)obj;
			_PageChildStub stub = new _PageChildStub();
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
    }

    public static void write(OutputStream out, PageChild that)
    {
        out.write_Object(that);
    }

    public static PageChild narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
		{
			return null;
		}
        try
        {
            return (PageChild)obj;
        }
        catch (ClassCastException ex1)
        {
            // A stub is created only when the object confirms this id; otherwise BAD_PARAM is
            // thrown.
            if(obj._is_a(id()))
			{
				_PageChildStub stub = new _PageChildStub();
				ObjectImpl objimpl = (ObjectImpl)obj;
				stub._set_delegate(objimpl._get_delegate());
				return stub;
			}
            else
			{
				throw new BAD_PARAM();
			}
        }
    }

}
