/*
 * Static marshalling helpers for PluginListener object references. write and read carry a
 * reference through a CORBA stream, insert and extract pass it through an Any checked against the
 * listener's TypeCode, and narrow converts a generic reference. read and narrow reuse a reference
 * that already implements PluginListener and otherwise wrap its delegate in a new
 * _PluginListenerStub.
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

public final class PluginListenerHelper
{
	/**
	 * Lazily created interface TypeCode shared by insert and extract.
	 */
	private static TypeCode typeCode_ = null;
	public static void insert (Any any, PluginListener that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Round trip through a scratch stream so the Any stores the reference with this type.
		any.read_value (out.create_input_stream (), type ());
	}
	public static PluginListener extract (Any any)
	{
			// TypeCode mismatch raises BAD_OPERATION before any decoding.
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
			// Built from id() and the interface name.
			typeCode_ = orb.create_interface_tc (id (), "PluginListener");
		}
		return typeCode_;
	}
	public static String id ()
	{
		return "IDL:OCA/OCAd/PluginListener:3.0";
	}
	public static PluginListener read (InputStream istream)
	{
		PluginListener value = null;
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
		// Nil references decode to null.
		if (obj == null)
			return null;
		try
		{
		  value = (PluginListener) obj;
		}
		catch (ClassCastException c)
		{
			// Failed cast: the object is assumed to be an ObjectImpl, and its delegate is placed
			// in a new stub with no type check.
			ObjectImpl impl =  (ObjectImpl)obj;
			_PluginListenerStub stub =  new _PluginListenerStub ();
			 stub._set_delegate (impl._get_delegate ());
			value = (PluginListener) stub;
		}
		return value;
	}
	public static void write (OutputStream ostream, PluginListener value)
	{
		ostream.write_Object ((com.dranetor.thirdparty.org.omg.CORBA.Object)value);
	}
	public static PluginListener narrow (com.dranetor.thirdparty.org.omg.CORBA.Object obj)
	{
		PluginListener result = null;
		if (obj == null)
			return null;
		try
		{
			result = (PluginListener) obj;
		}
		catch (ClassCastException cc)
		{
			// narrow checks _is_a against id() before wrapping, and throws BAD_PARAM when the
			// object denies it.
			if ( obj._is_a( id() ) )
			{
				_PluginListenerStub stub =  new _PluginListenerStub ();
				ObjectImpl impl =  (ObjectImpl)obj;
				 stub._set_delegate( impl._get_delegate() );
				result = (PluginListener) stub;
			}
			else
				throw new BAD_PARAM();
		}
		return result;
	}
}
