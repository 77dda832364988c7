package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface SessionBatchEx3. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _SessionBatchEx3Stub extends _SessionBatchEx2Stub implements SessionBatchEx3
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAs/SessionBatchEx3:3.0", "IDL:OCA/OCAs/SessionBatchEx2:3.0", "IDL:OCA/OCAs/SessionBatchEx:3.0", "IDL:OCA/OCAs/SessionBatch:3.0", "IDL:OCA/OCAs/SessionEx:3.0", "IDL:OCA/OCAs/Session:3.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = SessionBatchEx3Operations.class;

    public int GetSessionToken(int validMinutes, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder sessionToken, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder newDefaultToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("GetSessionToken", true);
                    _output.write_ulong(validMinutes);
                    _input = _invoke(_output);
                    int _result = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.STATUSHelper.read(_input);
                    sessionToken.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    newDefaultToken.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("GetSessionToken", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SessionBatchEx3Operations _self = (SessionBatchEx3Operations) _so.servant;
            try {
                return _self.GetSessionToken(validMinutes, sessionToken, newDefaultToken);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public int ChangePasswordEx(byte[] oldPassword, byte[] newPassword) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("ChangePasswordEx", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, oldPassword);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, newPassword);
                    _input = _invoke(_output);
                    return com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.STATUSHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("ChangePasswordEx", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SessionBatchEx3Operations _self = (SessionBatchEx3Operations) _so.servant;
            try {
                return _self.ChangePasswordEx(oldPassword, newPassword);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
