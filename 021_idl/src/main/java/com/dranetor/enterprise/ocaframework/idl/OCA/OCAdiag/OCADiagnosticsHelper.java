/*
 * Converts OCADiagnostics object references to and from CORBA Any values and marshalling streams,
 * and turns generic CORBA references into typed ones. insert and extract go through write and
 * read, so an Any holds only the marshalled object reference. type() builds the interface TypeCode
 * on first use; insert stamps it on the Any and extract compares against it. When a plain Java
 * cast fails, read and narrow both move the reference's delegate onto a new _OCADiagnosticsStub.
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

public final class OCADiagnosticsHelper {
    /**
     * Stays null until the first type() call, which builds it; later calls reuse it.
     */
    private static TypeCode typeCode_ = null;

    public OCADiagnosticsHelper() {
    }

    public static void insert(Any any, OCADiagnostics val) {
        // The value is first marshalled into a scratch stream from the Any, then read back into
        // the Any together with type(), so content and TypeCode are set in one step.
        OutputStream output = any.create_output_stream();
        write(output, val);
        any.read_value(output.create_input_stream(), type());
    }

    public static OCADiagnostics extract(Any any) {
        // Only an Any whose TypeCode is equivalent to this interface's is read; any other content
        // ends in BAD_OPERATION.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            ORB orb = ORBHelper.init();
            typeCode_ = orb.create_interface_tc(id(), "OCADiagnostics");
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnostics:1.0";
    }

    public static OCADiagnostics read(InputStream input) {
        com.dranetor.thirdparty.org.omg.CORBA.Object tmpObj = input.read_Object();
        // A nil reference on the stream comes back as null rather than as a stub.
        if (tmpObj == null) return null;
        try {
            return (OCADiagnostics) tmpObj;
        } catch (ClassCastException ex) {
            // The reference does not implement the interface in this JVM, so its delegate is moved
            // onto a new stub and calls go through the same ORB connection; unlike narrow, no
            // _is_a check is made here.
            ObjectImpl proxy = (ObjectImpl) tmpObj;
            _OCADiagnosticsStub tmpStub = new _OCADiagnosticsStub();
            ((ObjectImpl) tmpStub)._set_delegate(proxy._get_delegate());
            return tmpStub;

        }
    }

    public static void write(OutputStream output, OCADiagnostics val) {
        output.write_Object(val);
    }

    public static OCADiagnostics narrow(com.dranetor.thirdparty.org.omg.CORBA.Object propertiesObj) {
        if (propertiesObj != null) {
            try {
                return (OCADiagnostics) propertiesObj;
            } catch (ClassCastException ex) {
                // Asks the object, possibly with a remote call, whether it supports this
                // repository id; a reference that does not gets BAD_PARAM, while a null argument
                // simply returns null.
                if (propertiesObj._is_a(id())) {
                    _OCADiagnosticsStub tmpStub = new _OCADiagnosticsStub();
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
