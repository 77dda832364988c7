package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals AuthServerInfoList, an unbounded sequence of AuthServerInfo, to and from
 * streams and Anys.
 */
public final class AuthServerInfoListHelper {
	private static TypeCode typeCode_;

	public static void insert(Any any, AuthServerInfo[] _ob_v) {
		OutputStream _ob_out = any.create_output_stream();
		write(_ob_out, _ob_v);
		any.read_value(_ob_out.create_input_stream(), type());
	}

	public static AuthServerInfo[] extract(Any any) {
		// A type that is not equivalent to the list alias throws BAD_OPERATION.
		if (any.type().equivalent(type()))
			return (read(any.create_input_stream()));
		throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			ORB orb = ORBHelper.init();
			// Bound 0 means unbounded. The element type code comes from AuthServerInfoHelper.
			typeCode_ = orb.create_alias_tc(id(), "AuthServerInfoList",
					orb.create_sequence_tc(0, AuthServerInfoHelper.type()));
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:OCA/OCAsts/AuthServerInfoList:1.0";
	}

	public static AuthServerInfo[] read(InputStream _ob_in) {
		// The count comes before the elements. Three entries are written as ulong 3, then three
		// name/URL pairs.
		int _ob_l0 = _ob_in.read_ulong();
		AuthServerInfo[] _ob_v = new AuthServerInfo[_ob_l0];
		for (int _ob_i0 = 0; _ob_i0 < _ob_l0; ++_ob_i0) {
			_ob_v[_ob_i0] = AuthServerInfoHelper.read(_ob_in);
		}
		return _ob_v;
	}

	public static void write(OutputStream _ob_out, AuthServerInfo[] _ob_v) {
		int _ob_l0 = _ob_v.length;
		// An empty array writes only the count 0, and reading that yields an empty array, not
		// null.
		_ob_out.write_ulong(_ob_l0);
		for (int _ob_i0 = 0; _ob_i0 < _ob_l0; ++_ob_i0) {
			AuthServerInfoHelper.write(_ob_out, _ob_v[_ob_i0]);
		}
	}
}
