/*
 * Marshals OCADiagnosticsListener references into Any values and streams, and reads them back as
 * typed references. extract only accepts an Any whose TypeCode matches the one type() creates and
 * caches, and both insert and extract defer to write and read for the actual reference encoding.
 * When a received or supplied reference is not already a Java instance of the interface, read and
 * narrow give back a _OCADiagnosticsListenerStub sharing that reference's delegate. narrow, unlike
 * read, first confirms the type with the object itself.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class OCADiagnosticsListenerHelper {
    /**
     * Lazily created interface TypeCode, shared by every insert and extract call after the first.
     */
    private static TypeCode typeCode_ = null;

    public OCADiagnosticsListenerHelper() {
    }

    public static void insert(Any any, OCADiagnosticsListener val) {
        OutputStream output = any.create_output_stream();
        write(output, val);
        // Round-trips the marshalled reference through an input stream so the Any stores both the
        // encoded value and this interface's TypeCode.
        any.read_value(output.create_input_stream(), type());
    }

    public static OCADiagnosticsListener extract(Any any) {
        // A mismatched TypeCode is rejected with BAD_OPERATION before any bytes are read.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            // The ORB is used here only to create the TypeCode for this repository id.
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(id(), "OCADiagnosticsListener");
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnosticsListener:1.0";
    }

    public static OCADiagnosticsListener read(InputStream input) {
        com.dranetor.thirdparty.org.omg.CORBA.Object tmpObj = input.read_Object();
        // A nil object reference is returned as null.
        if (tmpObj == null) return null;
        try {
            return (OCADiagnosticsListener) tmpObj;
        } catch (ClassCastException ex) {
            // Fallback when the cast fails: the stub takes over the proxy's delegate, so it talks
            // to the same target without a new connection.
            ObjectImpl proxy = (ObjectImpl) tmpObj;
            _OCADiagnosticsListenerStub tmpStub = new _OCADiagnosticsListenerStub();
            ((ObjectImpl) tmpStub)._set_delegate(proxy._get_delegate());
            return tmpStub;

        }
    }

    public static void write(OutputStream output, OCADiagnosticsListener val) {
        output.write_Object(val);
    }

    public static OCADiagnosticsListener narrow(com.dranetor.thirdparty.org.omg.CORBA.Object propertiesObj) {
        if (propertiesObj != null) {
            try {
                return (OCADiagnosticsListener) propertiesObj;
            } catch (ClassCastException ex) {
                // The _is_a query may go to the remote object; only a positive answer yields a
                // stub, otherwise BAD_PARAM is thrown.
                if (propertiesObj._is_a(id())) {
                    _OCADiagnosticsListenerStub tmpStub = new _OCADiagnosticsListenerStub();
                    ObjectImpl proxy = (ObjectImpl) propertiesObj;
                    ((ObjectImpl) tmpStub)._set_delegate(proxy._get_delegate());
                    return tmpStub;
                }
                throw new BAD_PARAM();
            }
        }
        return null;
    }
}
