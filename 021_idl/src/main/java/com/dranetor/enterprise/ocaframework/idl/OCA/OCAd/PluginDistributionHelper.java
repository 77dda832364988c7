/*
 * Static marshalling helpers for PluginDistribution object references. write and read move a
 * reference through a CORBA stream, insert and extract go through an Any checked against this
 * interface's TypeCode, and narrow turns a generic reference into a PluginDistribution. When a
 * reference does not already implement the interface, read and narrow place its delegate in a new
 * _PluginDistributionStub.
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

public final class PluginDistributionHelper
{
	/**
	 * Interface TypeCode, created lazily by type() and then shared by insert and extract.
	 */
	private static TypeCode typeCode_ = null;
	public static void insert (Any any, PluginDistribution that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// The Any takes the written reference back as input together with this TypeCode.
		any.read_value (out.create_input_stream (), type ());
	}
	public static PluginDistribution extract (Any any)
	{
			// Mismatched TypeCode means BAD_OPERATION; the stream is not touched.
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
			// Built from id() and the interface name via the ORB from ORBHelper.
			typeCode_ = orb.create_interface_tc (id (), "PluginDistribution");
		}
		return typeCode_;
	}
	public static String id ()
	{
		return "IDL:OCA/OCAd/PluginDistribution:3.0";
	}
	public static PluginDistribution read (InputStream istream)
	{
		PluginDistribution value = null;
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
		// Nil reference decodes to null.
		if (obj == null)
			return null;
		try
		{
		  value = (PluginDistribution) obj;
		}
		catch (ClassCastException c)
		{
			// Fallback for references that do not implement the interface: the object is treated
			// as an ObjectImpl and its delegate is moved into a new stub without checking the
			// type.
			ObjectImpl impl =  (ObjectImpl)obj;
			_PluginDistributionStub stub =  new _PluginDistributionStub ();
			 stub._set_delegate (impl._get_delegate ());
			value = (PluginDistribution) stub;
		}
		return value;
	}
	public static void write (OutputStream ostream, PluginDistribution value)
	{
		ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
	}
	public static PluginDistribution narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
	{
		PluginDistribution result = null;
		if (obj == null)
			return null;
		try
		{
			result = (PluginDistribution) obj;
		}
		catch (ClassCastException cc)
		{
			// The _is_a check guards the stub wrapping; an object that denies id() is rejected
			// with BAD_PARAM.
			if ( obj._is_a( id() ) )
			{
				_PluginDistributionStub stub =  new _PluginDistributionStub ();
				ObjectImpl impl =  (ObjectImpl)obj;
				 stub._set_delegate( impl._get_delegate() );
				result = (PluginDistribution) stub;
			}
			else
				throw new BAD_PARAM();
		}
		return result;
	}
}
