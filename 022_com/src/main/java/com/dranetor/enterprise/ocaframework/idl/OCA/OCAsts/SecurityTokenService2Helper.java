/*
 * Converts SecurityTokenService2 object references for transport. write and read pass references
 * through the stream, and insert and extract carry them inside an Any tagged with a cached
 * interface TypeCode. narrow turns a generic CORBA object into this interface. When a plain cast
 * fails, read and narrow both build a _SecurityTokenService2Stub that takes over the original
 * object's delegate, so calls on the stub are forwarded through that same delegate.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class SecurityTokenService2Helper {
	private static TypeCode typeCode_;

	public static void insert(Any any, SecurityTokenService2 _ob_v) {
		OutputStream _ob_out = any.create_output_stream();
		write(_ob_out, _ob_v);
		any.read_value(_ob_out.create_input_stream(), type());
	}

	public static SecurityTokenService2 extract(Any any) {
		if (any.type().equivalent(type()))
			return (read(any.create_input_stream()));
		throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			ORB orb = ORBHelper.init();
			typeCode_ = orb.create_interface_tc(id(), "SecurityTokenService2");
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:OCA/OCAsts/SecurityTokenService2:1.0";
	}

	public static SecurityTokenService2 read(InputStream _ob_in) {
		com.dranetor.thirdparty.org.omg.CORBA.Object _ob_v = _ob_in.read_Object();
		if (_ob_v == null)
			return null;
		// A reference that already implements the interface is returned as it is; anything else is
		// rewrapped, and unlike narrow, no _is_a check is made first.
		try {
			return (SecurityTokenService2) _ob_v;
		} catch (ClassCastException ex) {
			ObjectImpl _ob_impl = (ObjectImpl) _ob_v;
			_SecurityTokenService2Stub _ob_stub = new _SecurityTokenService2Stub();
			_ob_stub._set_delegate(_ob_impl._get_delegate());
			return _ob_stub;
		}
	}

	public static void write(OutputStream _ob_out, SecurityTokenService2 _ob_v) {
		_ob_out.write_Object(_ob_v);
	}

	public static SecurityTokenService2 narrow(com.dranetor.thirdparty.org.omg.CORBA.Object _ob_v) {
		if (_ob_v == null)
			return null;
		try {
			return (SecurityTokenService2) _ob_v;
		} catch (ClassCastException ex) {
			// _is_a asks whether the object supports this repository id; if it does not, the
			// reference is refused with BAD_PARAM.
			if (_ob_v._is_a(id())) {
				_SecurityTokenService2Stub _ob_stub = new _SecurityTokenService2Stub();
				ObjectImpl _ob_impl = (ObjectImpl) _ob_v;
				_ob_stub._set_delegate(_ob_impl._get_delegate());
				return _ob_stub;
			}
			throw new BAD_PARAM();
		}
	}
}
