/*
 * Marshaling helper for BlockingReportSource references: stream write and read, Any insert and
 * extract, and narrowing of an untyped object reference, with references that are not the Java
 * interface wrapped in a stub that reuses the original delegate. Its TypeCode is built lazily,
 * once, using the ORB returned by ORBHelper.init().
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlockingReportSourceHelper
{
    /**
     * Null until the first type() call; later calls reuse it.
     */
    private static TypeCode typeCode_ = null;
    public static void insert(Any a, BlockingReportSource that)
    {
        OutputStream out = a.create_output_stream();
        write(out,that);
        // The reference is first marshaled, then read back into the Any under this interface's
        // TypeCode so that extract can check it.
        a.read_value(out.create_input_stream(),type());
    }

    public static BlockingReportSource extract(Any a)
    {
        // equivalent() compares the Any's TypeCode with this interface's; a mismatch throws
        // BAD_OPERATION instead of reading.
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
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(id(),"BlockingReportSource");
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcr/BlockingReportSource:1.0";
    }

    public static BlockingReportSource read(InputStream in)
    {
        // A nil reference on the wire yields null without building a stub.
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        if (obj == null)
		{
			return null;
		}
        try
		{
			return (BlockingReportSource)obj;
		}
		catch (ClassCastException ex)
		{
			// The stub shares the delegate, so calls through it reach the same target object; the
			// reference's type is not checked before wrapping.
			ObjectImpl objimpl = (ObjectImpl)obj;
			_BlockingReportSourceStub stub = new _BlockingReportSourceStub();
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
    }

    public static void write(OutputStream out, BlockingReportSource that)
    {
        // Only the object reference is written, not any state of the target.
        out.write_Object(that);
    }

    public static BlockingReportSource narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
		{
			return null;
		}
        try
        {
            return (BlockingReportSource)obj;
        }
        catch (ClassCastException ex1)
        {
            // The object is asked whether it supports this repository id; references that do not
            // are rejected with BAD_PARAM.
            if(obj._is_a(id()))
			{
				_BlockingReportSourceStub stub = new _BlockingReportSourceStub();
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
