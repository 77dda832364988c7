/*
 * Streamable wrapper that lets an OAuthServerProperty array travel as an out or inout argument.
 * Each method hands off to OAuthServerPropertyListHelper, and _read overwrites value with a newly
 * allocated array.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class OAuthServerPropertyListHolder implements Streamable {
	public OAuthServerProperty[] value;

	public OAuthServerPropertyListHolder() {
	}

	public OAuthServerPropertyListHolder(OAuthServerProperty[] _ob_initial) {
		value = _ob_initial;
	}

	public void _read(InputStream _ob_in) {
		value = OAuthServerPropertyListHelper.read(_ob_in);
	}

	/**
	 * Needs a non-null value, because the helper takes its length.
	 */
	public void _write(OutputStream _ob_out) {
		OAuthServerPropertyListHelper.write(_ob_out, value);
	}

	public TypeCode _type() {
		return OAuthServerPropertyListHelper.type();
	}
}
