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
 * This is a helper class for the interface representing an OSCA Listener. It moves references to it into and out of Anys and streams.
 */
public final class OSCAListenerHelper  {

	/** 
	 * Returns an OSCA Listener
	 * @param any This is the any containing an OSCA Listener
	 * @return OSCA Listener which was extracted from the any
	 */
	public static OSCAListener extract(Any any) {
		// A mismatched type raises BAD_OPERATION. A nil reference inside a matching Any yields
		// null.
		if (any.type().equivalent(type())) {
			return read(any.create_input_stream());
		}
		else {
	        throw new BAD_OPERATION();
		}
	}

	/** 
	 * The ID for the IDL of thiis file
	 * @return A String with the ID
	 */
	public static java.lang.String id() {
		// narrow's _is_a check and type() both use this ID, so any change here affects both.
		return "IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAListener:3.0";
	}

	/** 
	 * Inserts an OSCA Listener into any
	 * @param any This is the any which will get the OSCA Listener
	 * @param that This is the OSCA Listener to store in the any
	 */
	public static void insert(Any any, OSCAListener that) {
		OutputStream out = any.create_output_stream();
		write(out, that);
		// Reading the written bytes back with type() sets both the value and this interface's
		// TypeCode in the Any.
		any.read_value(out.create_input_stream(), type());
	}

	/** 
	 * Downcast a generic object reference to the actual object class
     * @param obj The generic CORBA.Object to downcast
     * @throws BAD_PARAM If the object does not implement OSCAListener
     * @return OSCAListener stub for communicating with the server
	 */
	public static OSCAListener narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		}
		try {
		    return (OSCAListener)obj;
		}
		catch (ClassCastException exc) {
			// Reached only when obj is not already an OSCAListener in this process. _is_a can mean
			// a call to the remote side.
			if (obj._is_a(id())) {
				// The stub reuses the delegate of obj, so calls on it reach the same target.
				_OSCAListenerStub stub = new _OSCAListenerStub();
                ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
				return stub;
			}
		}
        throw new BAD_PARAM();
	}

	/** 
	 * Reads an OSCA Listener from the input stream passed in
	 * @param in This is the input stream containing an OSCA Listener
	 * @return OSCA Listener reference read from input stream
	 */
	public static OSCAListener read(InputStream in) {
	    com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
		if (obj == null) {
			return null;
		}
		try {
			return (OSCAListener)obj;
		}
		catch(ClassCastException exc) {
			// No _is_a check is made, unlike narrow. The stream's contents are assumed to be an
			// OSCAListener reference.
			_OSCAListenerStub stub = new _OSCAListenerStub();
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
			// The singleton ORB serves only as a TypeCode factory. The TypeCode is built once and
			// reused.
			ORB orb = ORB.init();
			typeCode_ = orb.create_interface_tc(id(), "OSCAListener");
		}
		return typeCode_;
	}

	/** 
	 * Writes an OSCA Listener to the output stream passed in
	 * @param out This is the output stream to write the OSCA Listener to
	 * @param that This is the reference to the object to be written
	 */
	public static void write(OutputStream out, OSCAListener that) {
		out.write_Object(that);
	}

}
