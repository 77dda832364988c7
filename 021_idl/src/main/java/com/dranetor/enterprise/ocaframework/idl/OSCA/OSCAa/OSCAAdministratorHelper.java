package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/** 
 * This is a helper class for the interface representing an OSCA Administrator. It moves references to it into and out of Anys and streams.
 */
public final class OSCAAdministratorHelper  {

	/** 
	 * Extract returns a reference to an OSCA Administrator
	 * @param any The CORBA.Any to use
	 * @return OSCA Administrator extracted from the Any passed in
	 */
	public static OSCAAdministrator extract(Any any) {
		// An Any holding any other type raises BAD_OPERATION rather than giving null.
		if (any.type().equivalent(type())) {
			return read(any.create_input_stream());
		}
		else {
	        throw new BAD_OPERATION();
		}
	}

	/** 
	 * The ID for this IDL file
	 * @return A String with the ID
	 */
	public static java.lang.String id() {
		// Must stay equal to the first entry of _OSCAAdministratorStub._ids. Both the TypeCode and
		// the _is_a check use this ID.
		return "IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAAdministrator:3.0";
	}

	/** 
	 * Inserts an OSCA Administrator into any
	 * @param any This is the any which will get the OSCA Administrator
	 * @param that This is the OSCA Administrator to store in the any
	 */
	public static void insert(Any any, OSCAAdministrator that) {
		OutputStream out = any.create_output_stream();
		write(out, that);
		// Writing the reference and reading it back with type() makes the Any carry this
		// interface's TypeCode along with the value.
		any.read_value(out.create_input_stream(), type());
	}

	/** 
	 * Downcast a generic object reference to the actual object class
     * @param obj The generic CORBA.Object to downcast
     * @throws BAD_PARAM If the object does not implement OSCAAdministrator
     * @return OSCA Administrator stub
	 */
	public static OSCAAdministrator narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
		// A nil reference passes through as null. Anything that fails both the cast and _is_a ends
		// in BAD_PARAM.
		if (obj == null) {
			return null;
		}
		try {
		    return (OSCAAdministrator)obj;
		}
		catch (ClassCastException exc) {
			// Reached only when the plain cast fails. _is_a may ask the remote object, so this
			// check can cost a round trip.
			if (obj._is_a(id())) {
				// The new stub takes over the delegate of obj, so both refer to the same target.
				_OSCAAdministratorStub stub = new _OSCAAdministratorStub();
                ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
				return stub;
			}
		}
        throw new BAD_PARAM();
	}

	/** 
	 * Reads an OSCA Administrator from the input stream passed in
	 * @param in This is the input stream containing an OSCA Adminstrator
	 * @return OSCA Administrator reference read from input stream
	 */
	public static OSCAAdministrator read(InputStream in) {
	    com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if (obj == null) {
			return null;
		}
		try {
			return (OSCAAdministrator)obj;
		}
		catch(ClassCastException exc) {
			// Unlike narrow, there is no _is_a check here. The reference is taken to be of this
			// type because the stream holds it.
			_OSCAAdministratorStub stub = new _OSCAAdministratorStub();
            ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}

	private static TypeCode typeCode_;
	/** 
	 * Returns the type code for this file
	 * @return TypeCode for the IDL
	 */
	public static TypeCode type() {
		if (typeCode_ == null) {
			// ORB.init() with no arguments gives the singleton ORB, used only to build the
			// TypeCode. The result is cached after the first call.
			ORB orb = ORB.init();
			typeCode_ = orb.create_interface_tc(id(), "OSCAAdministrator");
		}
		return typeCode_;
	}

	/** 
	 * Writes an OSCA Administrator reference to the output stream passed in
	 * @param out This is the output stream to write the reference to
	 * @param that This is the reference to the object to be written
	 */
	public static void write(OutputStream out, OSCAAdministrator that) {
		out.write_Object(that);
	}

}
