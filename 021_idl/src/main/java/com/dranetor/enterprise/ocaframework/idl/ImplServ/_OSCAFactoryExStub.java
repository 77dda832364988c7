package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface OSCAFactoryEx. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _OSCAFactoryExStub extends _OSCAFactoryStub implements OSCAFactoryEx
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:img.seagatesoftware.com/ImplServ/OSCAFactoryEx:3.1", "IDL:img.seagatesoftware.com/ImplServ/OSCAFactory:3.1" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = OSCAFactoryExOperations.class;

    public com.dranetor.thirdparty.org.omg.CORBA.Object newServiceEx(String serviceName, String uri, String props, com.dranetor.thirdparty.org.omg.CORBA.StringHolder outProps) throws com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("newServiceEx", true);
                    _output.write_wstring(serviceName);
                    _output.write_wstring(uri);
                    _output.write_wstring(props);
                    _input = _invoke(_output);
                    com.dranetor.thirdparty.org.omg.CORBA.Object _result = _input.read_Object();
                    outProps.value = _input.read_wstring();
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("newServiceEx", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            OSCAFactoryExOperations _self = (OSCAFactoryExOperations) _so.servant;
            try {
                return _self.newServiceEx(serviceName, uri, props, outProps);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
