/*
 * Moves OCADiagnosticsProbeListener references into and out of CORBA Any values and streams, and
 * narrows generic references to this interface. A TypeCode for the interface is created once by
 * type() and cached in a static field; insert attaches it, and extract refuses any Any that does
 * not carry an equivalent one. Reference encoding itself is done by write and read. Both read and
 * narrow return the object unchanged when the cast works, and otherwise wrap its delegate in a
 * _OCADiagnosticsProbeListenerStub.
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

public final class OCADiagnosticsProbeListenerHelper {
    /**
     * Null until type() first runs; the same TypeCode instance is then returned on every call.
     */
    private static TypeCode typeCode_ = null;

    public OCADiagnosticsProbeListenerHelper() {
    }

    public static void insert(Any any, OCADiagnosticsProbeListener val) {
        // The reference is written to a stream the Any provides and read back with type(), which
        // leaves the Any typed as this interface.
        OutputStream output = any.create_output_stream();
        write(output, val);
        any.read_value(output.create_input_stream(), type());
    }

    public static OCADiagnosticsProbeListener extract(Any any) {
        // Equivalence rather than identity is tested, so an equal TypeCode built elsewhere is also
        // accepted; otherwise BAD_OPERATION.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            ORB orb = ORBHelper.init();
            // Built from id() and the interface name, using the ORB returned by ORBHelper.init.
            typeCode_ = orb.create_interface_tc(id(), "OCADiagnosticsProbeListener");
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnosticsProbeListener:1.0";
    }

    public static OCADiagnosticsProbeListener read(InputStream input) {
        com.dranetor.thirdparty.org.omg.CORBA.Object tmpObj = input.read_Object();
        // A nil reference on the wire gives null, not a stub.
        if (tmpObj == null) return null;
        try {
            return (OCADiagnosticsProbeListener) tmpObj;
        } catch (ClassCastException ex) {
            // No type query is made on this path; the decoded reference is assumed to be of this
            // interface and its delegate is reused by the new stub.
            ObjectImpl proxy = (ObjectImpl) tmpObj;
            _OCADiagnosticsProbeListenerStub tmpStub = new _OCADiagnosticsProbeListenerStub();
            ((ObjectImpl) tmpStub)._set_delegate(proxy._get_delegate());
            return tmpStub;

        }
    }

    public static void write(OutputStream output, OCADiagnosticsProbeListener val) {
        output.write_Object(val);
    }

    public static OCADiagnosticsProbeListener narrow(com.dranetor.thirdparty.org.omg.CORBA.Object propertiesObj) {
        if (propertiesObj != null) {
            try {
                return (OCADiagnosticsProbeListener) propertiesObj;
            } catch (ClassCastException ex) {
                // Only an object that confirms this repository id, possibly via a remote call, is
                // wrapped; others raise BAD_PARAM, and null input returns null.
                if (propertiesObj._is_a(id())) {
                    _OCADiagnosticsProbeListenerStub tmpStub = new _OCADiagnosticsProbeListenerStub();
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
