/*
 * Holds one OAuthServerProperty for use as an out or inout argument, with _read, _write and _type
 * all delegating to OAuthServerPropertyHelper. _read replaces value with a new object instead of
 * filling in the existing one.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class OAuthServerPropertyHolder implements Streamable {
	public OAuthServerProperty value;

	public OAuthServerPropertyHolder() {
	}

	public OAuthServerPropertyHolder(OAuthServerProperty _ob_initial) {
		value = _ob_initial;
	}

	public void _read(InputStream _ob_in) {
		value = OAuthServerPropertyHelper.read(_ob_in);
	}

	public void _write(OutputStream _ob_out) {
		OAuthServerPropertyHelper.write(_ob_out, value);
	}

	public TypeCode _type() {
		return OAuthServerPropertyHelper.type();
	}
}
