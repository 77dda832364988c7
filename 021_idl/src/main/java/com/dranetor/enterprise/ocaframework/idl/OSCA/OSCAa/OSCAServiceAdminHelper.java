/*
 * Converts OSCAServiceAdmin object references to and from CORBA Anys and marshalling streams, and
 * narrows generic references to that interface. insert writes the reference to the Any's own
 * output stream and reads it back tagged with type(), so a later extract, which compares the Any's
 * type code with type(), accepts it. When a plain Java cast fails, read and narrow both return a
 * new _OSCAServiceAdminStub that shares the reference's delegate. type() builds the interface type
 * code from id() on first use and keeps it in typeCode_.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class OSCAServiceAdminHelper  {

	public static OSCAServiceAdmin extract(Any any) {
		if (any.type().equivalent(type())) {
			return read(any.create_input_stream());
		}
		else {
	        throw new BAD_OPERATION();
		}
	}

	public static java.lang.String id() {
		return "IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAServiceAdmin:3.0";
	}

	public static void insert(Any any, OSCAServiceAdmin that) {
		OutputStream out = any.create_output_stream();
		write(out, that);
		any.read_value(out.create_input_stream(), type());
	}

	public static OSCAServiceAdmin narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			return (OSCAServiceAdmin)obj;
		}
		catch (ClassCastException exc) {
			// narrow wraps the reference only when the remote object answers _is_a for id();
			// otherwise control falls through to BAD_PARAM.
			if (obj._is_a(id())) {
				_OSCAServiceAdminStub stub = new _OSCAServiceAdminStub();
                ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
				return stub;
			}
		}
        throw new BAD_PARAM();
	}

	public static OSCAServiceAdmin read(InputStream in) {
	    com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if (obj == null) {
			return null;
		}
		try {
			return (OSCAServiceAdmin)obj;
		}
		catch(ClassCastException exc) {
			// Unlike narrow, read wraps any non-null reference without an _is_a check.
			_OSCAServiceAdminStub stub = new _OSCAServiceAdminStub();
            ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}

	private static TypeCode typeCode_;
	public static TypeCode type() {
		if (typeCode_ == null) {
			ORB orb = ORB.init();
			typeCode_ = orb.create_interface_tc(id(), "OSCAServiceAdmin");
		}
		return typeCode_;
	}

	public static void write(OutputStream out, OSCAServiceAdmin that) {
		out.write_Object(that);
	}

}
