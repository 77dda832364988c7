/*
 * Wraps an OAuthRefreshTokenInfo array in a Streamable so it can be used as an out or inout
 * argument. _read replaces value with a freshly decoded array, and _write and _type hand off to
 * OAuthRefreshTokenInfoListHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class OAuthRefreshTokenInfoListHolder implements Streamable {
	public OAuthRefreshTokenInfo[] value;

	public OAuthRefreshTokenInfoListHolder() {
	}

	public OAuthRefreshTokenInfoListHolder(OAuthRefreshTokenInfo[] _ob_initial) {
		value = _ob_initial;
	}

	public void _read(InputStream _ob_in) {
		value = OAuthRefreshTokenInfoListHelper.read(_ob_in);
	}

	/**
	 * value must be non-null here, because the helper reads its length.
	 */
	public void _write(OutputStream _ob_out) {
		OAuthRefreshTokenInfoListHelper.write(_ob_out, value);
	}

	public TypeCode _type() {
		return OAuthRefreshTokenInfoListHelper.type();
	}
}
