/*
 * Moves ReportSourceRepository object references into and out of CORBA streams and Any values, and
 * narrows generic CORBA object references to that interface. insert marshals through write and
 * then loads the Any with the stream and the TypeCode from type(); extract checks that TypeCode
 * and decodes through read. The TypeCode is built lazily from id() and kept in _type. Both read
 * and narrow return a local implementation directly and otherwise put the reference's delegate
 * into a new _ReportSourceRepositoryStub, but only narrow checks the remote type first.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

/**
*	Generated from IDL interface "ReportSourceRepository"
*/

public final class ReportSourceRepositoryHelper
{
	/**
	 * Null until the first type() call, which creates the TypeCode through the ORB from
	 * ORBHelper.init() and keeps it for later calls.
	 */
	private static com.dranetor.thirdparty.org.omg.CORBA.TypeCode _type = null;
	public static void insert (com.dranetor.thirdparty.org.omg.CORBA.Any a, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository that)
	{
		com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		write (out,that);
		// The Any takes its value from a fresh input stream over the bytes just written, paired
		// with this interface's TypeCode.
		a.read_value (out.create_input_stream (),type());
	}
	public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository extract (com.dranetor.thirdparty.org.omg.CORBA.Any a)
	{
		// Equivalence of TypeCodes guards decoding: an Any holding some other type raises
		// BAD_OPERATION instead of being read.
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
			_type = orb.create_interface_tc(com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryHelper.id(), "ReportSourceRepository");
		}
		return _type;
	}
	public static String id ()
	{
		return "IDL:OCA/OCAcr/ReportSourceRepository:3.0";
	}
	public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository read (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in)
	{
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		// A nil reference decodes to null.
		if (obj == null)
			return null;
		try
		{
			return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository)obj;
		}
		catch (ClassCastException e)
		{
			// not a local implementation: wrap the reference in a stub without a remote type check
			com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceRepositoryStub stub = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceRepositoryStub();
			((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
	public static void write (com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository that)
	{
		out.write_Object(that);
	}
	public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository narrow (com.dranetor.thirdparty.org.omg.CORBA.Object that)
	{
		if (that != null)
		{
			try
			{
				return (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository)that;
			}
			catch (ClassCastException e)
			{
				// For a reference that is not a local implementation, _is_a asks the remote object
				// whether it supports this repository id before a stub is made.
				if (that._is_a(id()))
				{
					com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceRepositoryStub stub = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr._ReportSourceRepositoryStub();
					((ObjectImpl)stub)._set_delegate(((ObjectImpl)that)._get_delegate());
					return stub;
				}
			}
		// Thrown for any non-null argument that fails both the cast and the _is_a check; null
		// input never gets here and yields null.
		throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM();
		}
		return null;
	}
}
