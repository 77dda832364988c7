/*
 * Static marshalling helpers for PluginDistributionVer object references: write and read carry a
 * reference over a CORBA stream, insert and extract put it into an Any or take it out, checked
 * against the interface TypeCode, and narrow converts a generic reference. A reference that is not
 * already a PluginDistributionVer is wrapped in a new _PluginDistributionVerStub sharing its
 * delegate, so calls go to the same target.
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

public final class PluginDistributionVerHelper
{
	/**
	 * Cached TypeCode; null until type() first runs.
	 */
	private static TypeCode typeCode_ = null;
	public static void insert (Any any, PluginDistributionVer that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Writing then reading back through a scratch stream leaves the Any holding the reference
		// tagged with this type.
		any.read_value (out.create_input_stream (), type ());
	}
	public static PluginDistributionVer extract (Any any)
	{
			// Only an Any with an equivalent TypeCode is decoded; anything else raises
			// BAD_OPERATION.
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
			// The repository id from id() becomes part of the TypeCode used by the equivalence
			// check.
			typeCode_ = orb.create_interface_tc (id (), "PluginDistributionVer");
		}
		return typeCode_;
	}
	public static String id ()
	{
		return "IDL:OCA/OCAd/PluginDistributionVer:5.0";
	}
	public static PluginDistributionVer read (InputStream istream)
	{
		PluginDistributionVer value = null;
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
		// A nil reference yields null rather than a stub.
		if (obj == null)
			return null;
		try
		{
		  value = (PluginDistributionVer) obj;
		}
		catch (ClassCastException c)
		{
			// Used when the cast fails; the object's delegate goes into a fresh stub, and unlike
			// narrow no _is_a check is made.
			ObjectImpl impl =  (ObjectImpl)obj;
			_PluginDistributionVerStub stub =  new _PluginDistributionVerStub ();
			 stub._set_delegate (impl._get_delegate ());
			value = (PluginDistributionVer) stub;
		}
		return value;
	}
	public static void write (OutputStream ostream, PluginDistributionVer value)
	{
		ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
	}
	public static PluginDistributionVer narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
	{
		PluginDistributionVer result = null;
		if (obj == null)
			return null;
		try
		{
			result = (PluginDistributionVer) obj;
		}
		catch (ClassCastException cc)
		{
			// A reference that denies supporting id() is refused with BAD_PARAM; one that confirms
			// it is wrapped in a stub.
			if ( obj._is_a( id() ) )
			{
				_PluginDistributionVerStub stub =  new _PluginDistributionVerStub ();
				ObjectImpl impl =  (ObjectImpl)obj;
				 stub._set_delegate( impl._get_delegate() );
				result = (PluginDistributionVer) stub;
			}
			else
				throw new BAD_PARAM();
		}
		return result;
	}
}
