/*
 * Marshals arrays of OAuthRefreshTokenInfo as an IDL sequence. write sends a ulong element count
 * and then each element through OAuthRefreshTokenInfoHelper, and read decodes the same layout in
 * the same order. insert and extract move an array into and out of an Any by round-tripping it
 * through streams. Both use the alias TypeCode that type() builds on first use, wrapping an
 * unbounded sequence (bound 0) of the element TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class OAuthRefreshTokenInfoListHelper {
	/**
	 * Null until the first type() call, then reused by every later call.
	 */
	private static TypeCode typeCode_;

	public static void insert(Any any, OAuthRefreshTokenInfo[] _ob_v) {
		OutputStream _ob_out = any.create_output_stream();
		write(_ob_out, _ob_v);
		any.read_value(_ob_out.create_input_stream(), type());
	}

	public static OAuthRefreshTokenInfo[] extract(Any any) {
		if (any.type().equivalent(type()))
			return (read(any.create_input_stream()));
		// Reached when the Any holds a type not equivalent to this alias, for example a single
		// OAuthRefreshTokenInfo rather than a list.
		throw new BAD_OPERATION();
	}

	public static TypeCode type() {
		if (typeCode_ == null) {
			ORB orb = ORBHelper.init();
			typeCode_ = orb.create_alias_tc(id(), "OAuthRefreshTokenInfoList",
					orb.create_sequence_tc(0, OAuthRefreshTokenInfoHelper.type()));
		}
		return typeCode_;
	}

	public static String id() {
		return "IDL:OCA/OCAsts/OAuthRefreshTokenInfoList:1.0";
	}

	public static OAuthRefreshTokenInfo[] read(InputStream _ob_in) {
		int _ob_l0 = _ob_in.read_ulong();
		OAuthRefreshTokenInfo[] _ob_v = new OAuthRefreshTokenInfo[_ob_l0];
		for (int _ob_i0 = 0; _ob_i0 < _ob_l0; ++_ob_i0) {
			_ob_v[_ob_i0] = OAuthRefreshTokenInfoHelper.read(_ob_in);
		}
		return _ob_v;
	}

	public static void write(OutputStream _ob_out, OAuthRefreshTokenInfo[] _ob_v) {
		int _ob_l0 = _ob_v.length;
		_ob_out.write_ulong(_ob_l0);
		for (int _ob_i0 = 0; _ob_i0 < _ob_l0; ++_ob_i0) {
			OAuthRefreshTokenInfoHelper.write(_ob_out, _ob_v[_ob_i0]);
		}
	}
}
