/*
 * Marshals references to the CDZHome CORBA interface and converts generic object references into
 * CDZHome. read and narrow first try a plain Java cast. If that fails, they build a _CDZHomeStub
 * that shares the object's delegate, so calls reach the same remote object. Before wrapping,
 * narrow also asks the object whether it supports this repository id and throws BAD_PARAM if it
 * does not. write sends the reference as is with write_Object.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class CDZHomeHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, CDZHome _val)
    {
        OutputStream _os = any.create_output_stream();
        write(_os, _val);
        any.read_value(_os.create_input_stream(), type());
    }

    public static CDZHome extract(Any any)
    {
        // An Any of another type causes BAD_OPERATION.
        boolean equiv = any.type().equivalent(type());
        if ( equiv )
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if ( typeCode_ == null )
        {
            ORB orb = ORB.init();
            // An interface type code carries only the repository id and name, with no members.
            typeCode_ = orb.create_interface_tc(id(), "CDZHome");
        }
        return typeCode_;
    }

    public static String id()
    { return "IDL:wi.busobj.com/WICDZServer/CDZHome:1.0"; }

    public static CDZHome read(InputStream _is)
    {

        com.dranetor.thirdparty.org.omg.CORBA.Object _ob_v = _is.read_Object();
        // A null reference on the stream comes back as null, without a stub.
        if (_ob_v == null)
            return null;
        try
        {
            // If the ORB already produced a CDZHome, it is returned unchanged.
            return (CDZHome) _ob_v;
        }
        catch (ClassCastException _ob_e)
        {
            // Unlike narrow, read wraps the object without an _is_a check and expects it to be an
            // ObjectImpl.
            ObjectImpl _ob_impl = (ObjectImpl) _ob_v;
            _CDZHomeStub _ob_stub =  new _CDZHomeStub();
             ((ObjectImpl)_ob_stub)._set_delegate(_ob_impl._get_delegate());
             return _ob_stub;
        }
    }

    public static void write(OutputStream _os, CDZHome _ob_v)
    {
        _os.write_Object(_ob_v);
    }

    public static CDZHome narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if ( obj != null )
        {
            try
            {
                return (CDZHome) obj;
            }
            catch (ClassCastException _ob_ce)
            {
                // _is_a may ask the remote object about its type, so this branch can involve a
                // remote call.
                if ( obj._is_a(id()) )
                {
                    _CDZHomeStub _ob_stub =  new _CDZHomeStub();
                    ObjectImpl _ob_impl = (ObjectImpl) obj;
                    ((ObjectImpl)_ob_stub)._set_delegate(_ob_impl._get_delegate());
                    return _ob_stub;
                }
                else
                {
                    throw new BAD_PARAM();
                }
            }
        }
        else
        {
            // Null input narrows to null instead of throwing.
            return null;
        }
    }
}
