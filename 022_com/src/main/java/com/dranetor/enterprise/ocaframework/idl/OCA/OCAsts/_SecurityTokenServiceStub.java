package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface SecurityTokenService. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _SecurityTokenServiceStub extends ObjectImpl implements SecurityTokenService
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAsts/SecurityTokenService:1.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = SecurityTokenServiceOperations.class;

    public String getSAPAssertionTicket(String token, String targetSystemID) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAPAssertionTicket", true);
                    _output.write_wstring(token);
                    _output.write_wstring(targetSystemID);
                    _input = _invoke(_output);
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("getSAPAssertionTicket", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenServiceOperations _self = (SecurityTokenServiceOperations) _so.servant;
            try {
                return _self.getSAPAssertionTicket(token, targetSystemID);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public String getSAPAssertionTicketForUser(String token, int userID, String targetSystemID) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAPAssertionTicketForUser", true);
                    _output.write_wstring(token);
                    _output.write_long(userID);
                    _output.write_wstring(targetSystemID);
                    _input = _invoke(_output);
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("getSAPAssertionTicketForUser", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenServiceOperations _self = (SecurityTokenServiceOperations) _so.servant;
            try {
                return _self.getSAPAssertionTicketForUser(token, userID, targetSystemID);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public String getSAMLSSOResponse(String token, String params) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAMLSSOResponse", true);
                    _output.write_wstring(token);
                    _output.write_wstring(params);
                    _input = _invoke(_output);
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("getSAMLSSOResponse", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenServiceOperations _self = (SecurityTokenServiceOperations) _so.servant;
            try {
                return _self.getSAMLSSOResponse(token, params);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public String getSAMLSSOResponseHttpBody(String token, String params, com.dranetor.thirdparty.org.omg.CORBA.StringHolder retParams) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAMLSSOResponseHttpBody", true);
                    _output.write_wstring(token);
                    _output.write_wstring(params);
                    _input = _invoke(_output);
                    String _result = _input.read_wstring();
                    retParams.value = _input.read_wstring();
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("getSAMLSSOResponseHttpBody", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenServiceOperations _self = (SecurityTokenServiceOperations) _so.servant;
            try {
                return _self.getSAMLSSOResponseHttpBody(token, params, retParams);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public String getSAMLSLORequestHttpBody(String token, String params) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSAMLSLORequestHttpBody", true);
                    _output.write_wstring(token);
                    _output.write_wstring(params);
                    _input = _invoke(_output);
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("getSAMLSLORequestHttpBody", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenServiceOperations _self = (SecurityTokenServiceOperations) _so.servant;
            try {
                return _self.getSAMLSLORequestHttpBody(token, params);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public String getSHA1Signature(String token, String params) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("getSHA1Signature", true);
                    _output.write_wstring(token);
                    _output.write_wstring(params);
                    _input = _invoke(_output);
                    return _input.read_wstring();
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("getSHA1Signature", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SecurityTokenServiceOperations _self = (SecurityTokenServiceOperations) _so.servant;
            try {
                return _self.getSHA1Signature(token, params);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
