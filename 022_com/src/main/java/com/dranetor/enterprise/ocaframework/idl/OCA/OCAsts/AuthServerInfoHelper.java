/*
 * Converts AuthServerInfo values to and from CORBA streams and Any values. insert marshals the
 * struct into a scratch output stream, then has the Any read it back tagged with this struct's
 * type code; extract checks that tag before reading. type() builds the type code once and caches
 * it in a static field that insert and extract both use.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals AuthServerInfo as a struct of two wide strings, name then authorizeURL.
 */
public final class AuthServerInfoHelper {
	/**
	 * Null until the first type() call, then reused.
	 */
	private static TypeCode typeCode_;

	public static void insert(Any any, AuthServerInfo _ob_v) {
		OutputStream _ob_out = any.create_output_stream();
		write(_ob_out, _ob_v);
		// The Any now holds the marshalled bytes and the struct type code that extract checks
		// later.
		any.read_value(_ob_out.create_input_stream(), type());
	}

	public static AuthServerInfo extract(Any any) {
		// An Any holding anything else, such as a plain string, gets BAD_OPERATION instead of
		// being misread.
		if (any.type().equivalent(type()))
			return (read(any.create_input_stream()));
		throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			ORB orb = ORBHelper.init();
			// Member order here must match read() and write(): name first, then
			// authorizeURL.
			StructMember[] members = new StructMember[2];
			members[0] = new StructMember();
			members[0].name = "name";
			members[0].type = orb.get_primitive_tc(TCKind.tk_wstring);
			members[1] = new StructMember();
			members[1].name = "authorizeURL";
			members[1].type = orb.get_primitive_tc(TCKind.tk_wstring);
			// Ties the struct to the repository id that id() returns.
			typeCode_ = orb.create_struct_tc(id(), "AuthServerInfo", members);
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:OCA/OCAsts/AuthServerInfo:1.0";
	}

	/**
	 * Reads exactly two wide strings, in the order write() puts them.
	 */
	public static AuthServerInfo read(InputStream _ob_in) {
		AuthServerInfo _ob_v = new AuthServerInfo();
		_ob_v.name = _ob_in.read_wstring();
		_ob_v.authorizeURL = _ob_in.read_wstring();
		return _ob_v;
	}

	public static void write(OutputStream _ob_out, AuthServerInfo _ob_v) {
		_ob_out.write_wstring(_ob_v.name);
		_ob_out.write_wstring(_ob_v.authorizeURL);
	}
}
