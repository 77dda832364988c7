/*
 * Static marshalling helpers for PluginDistributionEx object references: write and read move a
 * reference through a CORBA stream, insert and extract wrap it in an Any tagged with this
 * interface's TypeCode, and narrow converts a generic reference. read and narrow both wrap a
 * reference that does not already implement the interface in a new _PluginDistributionExStub
 * sharing the original delegate, so calls reach the same target.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PluginDistributionExHelper
{
	/**
	 * Built on the first type() call and reused afterwards.
	 */
	private static TypeCode typeCode_ = null;
	public static void insert (Any any, PluginDistributionEx that)
	{
		// The reference is written to a scratch stream and read back into the Any together with
		// this type.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}
	public static PluginDistributionEx extract (Any any)
	{
			// An Any whose TypeCode is not equivalent to this interface's is rejected before
			// anything is read.
			if ( !any.type().equivalent( type() ))
			{
				throw new BAD_OPERATION();
        }
		return read (any.create_input_stream ());
	}
	public static TypeCode type ()
	{
		if (typeCode_ == null)
		{
			ORB orb = ORBHelper.init();
			// The TypeCode carries id(), so equivalence checks compare that repository id string.
			typeCode_ = orb.create_interface_tc (id (), "PluginDistributionEx");
		}
		return typeCode_;
	}
	public static String id ()
	{
		return "IDL:OCA/OCAd/PluginDistributionEx:4.0";
	}
	public static PluginDistributionEx read (InputStream istream)
	{
		PluginDistributionEx value = null;
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
		// A nil reference on the stream comes back as null.
		if (obj == null)
			return null;
		try
		{
		  value = (PluginDistributionEx) obj;
		}
		catch (ClassCastException c)
		{
			// Reached when the decoded object does not implement the interface; its delegate is
			// reused in a fresh stub with no type check.
			ObjectImpl impl =  (ObjectImpl)obj;
			_PluginDistributionExStub stub =  new _PluginDistributionExStub ();
			 stub._set_delegate (impl._get_delegate ());
			value = (PluginDistributionEx) stub;
		}
		return value;
	}
	public static void write (OutputStream ostream, PluginDistributionEx value)
	{
		ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
	}
	public static PluginDistributionEx narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
	{
		PluginDistributionEx result = null;
		if (obj == null)
			return null;
		try
		{
			result = (PluginDistributionEx) obj;
		}
		catch (ClassCastException cc)
		{
			// Unlike read, narrow first asks the object whether it supports id() and raises
			// BAD_PARAM if not.
			if ( obj._is_a( id() ) )
			{
				_PluginDistributionExStub stub =  new _PluginDistributionExStub ();
				ObjectImpl impl =  (ObjectImpl)obj;
				 stub._set_delegate( impl._get_delegate() );
				result = (PluginDistributionEx) stub;
			}
			else
				throw new BAD_PARAM();
		}
		return result;
	}
}
