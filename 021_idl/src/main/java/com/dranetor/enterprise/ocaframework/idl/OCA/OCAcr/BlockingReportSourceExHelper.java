/*
 * Converts between references to the BlockingReportSourceEx interface and CORBA streams, Any
 * values and untyped object references. write and read move the reference through a stream, insert
 * and extract wrap those two with the interface TypeCode, and narrow converts an untyped reference
 * after checking its type. A reference that is not already the Java interface is wrapped in a new
 * stub that shares the original's delegate.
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

public final class BlockingReportSourceExHelper
{
    /**
     * Built once by type() and cached here.
     */
    private static TypeCode typeCode_ = null;
    public static void insert(Any a, BlockingReportSourceEx that)
    {
        OutputStream out = a.create_output_stream();
        write(out,that);
        // Writing and then reading back the stream stores the reference in the Any together with
        // its TypeCode.
        a.read_value(out.create_input_stream(),type());
    }

    public static BlockingReportSourceEx extract(Any a)
    {
        // Only an Any whose TypeCode is equivalent to this interface's is read; anything else is
        // refused with BAD_OPERATION.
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
            // The singleton ORB is used here only to build the interface TypeCode from the id and
            // name.
            ORB orb = ORB.init();
            typeCode_ = orb.create_interface_tc(id(),"BlockingReportSourceEx");
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcr/BlockingReportSourceEx:1.0";
    }

    public static BlockingReportSourceEx read(InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        if (obj == null)
		{
			return null;
		}
        try
		{
			// A reference that already implements the Java interface, such as an existing stub, is
			// returned as it is.
			return (BlockingReportSourceEx)obj;
		}
		catch (ClassCastException ex)
		{
			// Unlike narrow, no _is_a check is made here; the reference must be an ObjectImpl or
			// this cast throws ClassCastException.
			ObjectImpl objimpl = (ObjectImpl)obj;
			_BlockingReportSourceExStub stub = new _BlockingReportSourceExStub();
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
    }

    public static void write(OutputStream out, BlockingReportSourceEx that)
    {
        out.write_Object(that);
    }

    public static BlockingReportSourceEx narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
		{
			return null;
		}
        try
        {
            return (BlockingReportSourceEx)obj;
        }
        catch (ClassCastException ex1)
        {
            // For a reference that is not the Java type, the object itself is asked whether it
            // supports this id; if it does, a stub sharing its delegate is returned.
            if(obj._is_a(id()))
			{
				_BlockingReportSourceExStub stub = new _BlockingReportSourceExStub();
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
