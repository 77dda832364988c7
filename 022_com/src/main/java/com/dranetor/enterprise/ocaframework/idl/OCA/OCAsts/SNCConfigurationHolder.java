/*
 * Lets an SNCConfiguration travel as an out or inout argument. _read replaces value with a struct
 * decoded by SNCConfigurationHelper, _write encodes the current value, and _type reports the
 * helper's struct TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class SNCConfigurationHolder implements Streamable {
	public SNCConfiguration value;

	public SNCConfigurationHolder() {
	}

	public SNCConfigurationHolder(SNCConfiguration _ob_initial) {
		value = _ob_initial;
	}

	public void _read(InputStream _ob_in) {
		value = SNCConfigurationHelper.read(_ob_in);
	}

	public void _write(OutputStream _ob_out) {
		SNCConfigurationHelper.write(_ob_out, value);
	}

	public TypeCode _type() {
		return SNCConfigurationHelper.type();
	}
}
