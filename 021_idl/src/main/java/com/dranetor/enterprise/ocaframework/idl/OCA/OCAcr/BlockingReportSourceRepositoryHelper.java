/*
 * Converts BlockingReportSourceRepository references between their typed Java form and CORBA
 * streams, Any values and untyped references. insert and extract share one lazily built interface
 * TypeCode and the repository id returned by id(). When a direct cast fails, read and narrow fall
 * back to a fresh stub bound to the incoming reference's delegate.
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

public final class BlockingReportSourceRepositoryHelper
{
    /**
     * Cached interface TypeCode, created on demand by type().
     */
    private static TypeCode typeCode_ = null;
    public static void insert(Any a, BlockingReportSourceRepository that)
    {
        OutputStream out = a.create_output_stream();
        // insert is write followed by reading the bytes back into the Any with type(), which
        // records the TypeCode that extract compares against.
        write(out,that);
        a.read_value(out.create_input_stream(),type());
    }

    public static BlockingReportSourceRepository extract(Any a)
    {
        // An Any of any other type is refused with BAD_OPERATION.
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
            // The ORB from ORBHelper.init() serves here only as a TypeCode factory.
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(id(),"BlockingReportSourceRepository");
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcr/BlockingReportSourceRepository:1.0";
    }

    public static BlockingReportSourceRepository read(InputStream in)
    {
        // A nil reference decodes to null.
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        if (obj == null)
		{
			return null;
		}
        try
		{
			// Returned directly when the reference already implements the Java interface, such as
			// an existing stub.
			return (BlockingReportSourceRepository)obj;
		}
		catch (ClassCastException ex)
		{
			// Otherwise the reference must be an ObjectImpl; its delegate is handed to a new stub
			// without checking the remote type.
			ObjectImpl objimpl = (ObjectImpl)obj;
			_BlockingReportSourceRepositoryStub stub = new _BlockingReportSourceRepositoryStub();
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
    }

    public static void write(OutputStream out, BlockingReportSourceRepository that)
    {
        out.write_Object(that);
    }

    public static BlockingReportSourceRepository narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
		{
			return null;
		}
        try
        {
            // Same cast-first approach as read, but here a failed cast is followed by an _is_a
            // check.
            return (BlockingReportSourceRepository)obj;
        }
        catch (ClassCastException ex1)
        {
            if(obj._is_a(id()))
			{
				_BlockingReportSourceRepositoryStub stub = new _BlockingReportSourceRepositoryStub();
				ObjectImpl objimpl = (ObjectImpl)obj;
				stub._set_delegate(objimpl._get_delegate());
				return stub;
			}
            else
			{
				// Raised when the object reports that it does not support this interface id.
				throw new BAD_PARAM();
			}
        }
    }

}
