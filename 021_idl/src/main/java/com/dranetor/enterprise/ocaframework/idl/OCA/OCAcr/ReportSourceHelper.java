/*
 * Moves ReportSource object references into and out of CORBA streams and Any values, and narrows
 * plain CORBA object references to ReportSource. insert and extract are built on write and read.
 * type() supplies the interface TypeCode, made from id() and cached in _type on first use. read
 * and narrow both hand back a local implementation as is, and otherwise wrap the reference's
 * delegate in a _ReportSourceStub. narrow asks the remote object with _is_a first, read does not.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

/**
*	Generated from IDL interface "ReportSource"
*/

public final class ReportSourceHelper
{
	/**
	 * Cached interface TypeCode; it stays null until type() first runs, and building it needs the
	 * ORB returned by ORBHelper.init().
	 */
	private static com.dranetor.thirdparty.org.omg.CORBA.TypeCode _type = null;
	public static void insert (com.dranetor.thirdparty.org.omg.CORBA.Any a, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource that)
	{
		com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		write (out,that);
		// Reads the marshalled reference back into the Any together with the TypeCode, so the Any
		// holds both the value and its type.
		a.read_value (out.create_input_stream (),type());
	}
	public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource extract (com.dranetor.thirdparty.org.omg.CORBA.Any a)
	{
		// Only an Any whose TypeCode is equivalent to this interface's is decoded; any other Any
		// raises BAD_OPERATION.
		if (a.type().equivalent(type()))
		{
			com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
			return read(in);
		}
		throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION();
	}
	public static com.dranetor.thirdparty.org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			com.dranetor.thirdparty.org.omg.CORBA.ORB orb = ORBHelper.init();
			_type = orb.create_interface_tc(com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHelper.id(), "ReportSource");
		}
		return _type;
	}
	public static String id ()
	{
		return "IDL:OCA/OCAcr/ReportSource:3.0";
	}
	public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource read (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in)
	{
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		// A nil reference on the stream comes back as Java null, not as a stub.
		if (obj == null)
			return null;
		try
		{
			return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource)obj;
		}
		catch (ClassCastException e)
		{
			// not a local implementation: wrap the reference in a stub without a remote type check
			com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceStub stub = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceStub();
			((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
	public static void write (com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource that)
	{
		out.write_Object(that);
	}
	public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource narrow (com.dranetor.thirdparty.org.omg.CORBA.Object that)
	{
		if (that != null)
		{
			try
			{
				return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource)that;
			}
			catch (ClassCastException e)
			{
				// Asks the object whether its type is this repository id or derives from it; only
				// then is a stub built, otherwise control falls through to BAD_PARAM.
				if (that._is_a(id()))
				{
					com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceStub stub = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceStub();
					((ObjectImpl)stub)._set_delegate(((ObjectImpl)that)._get_delegate());
					return stub;
				}
			}
		// Reached only for a non-null reference that is neither a local ReportSource nor passes
		// _is_a; a null argument skips this and returns null.
		throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM();
		}
		return null;
	}
}
