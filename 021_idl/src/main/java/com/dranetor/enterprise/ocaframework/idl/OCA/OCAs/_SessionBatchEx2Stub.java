/*
 * Client-side proxy that adds four calls to the SessionBatchEx stub: one sends a byte sequence,
 * one sends a name and gets bytes back, one sends a name with bytes, and one sends nothing and
 * gets five strings back. Each reads its int status through STATUSHelper before any out-values.
 * Each uses the same loop: it sends a request through the ORB when the target is remote, and calls
 * a borrowed servant directly when it is colocated. An oca_abuse reply is rethrown as that type,
 * and other user exceptions become UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface SessionBatchEx2. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _SessionBatchEx2Stub extends _SessionBatchExStub implements SessionBatchEx2
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAs/SessionBatchEx2:3.0", "IDL:OCA/OCAs/SessionBatchEx:3.0", "IDL:OCA/OCAs/SessionBatch:3.0", "IDL:OCA/OCAs/SessionEx:3.0", "IDL:OCA/OCAs/Session:3.0" };

    /**
     * Five repository ids, SessionBatchEx2 first and then SessionBatchEx, SessionBatch, SessionEx
     * and Session.
     */
    public String[] _ids()
    {
        return _ob_ids_;
    }

    /**
     * Hides the field of the same name in _SessionBatchExStub. Static fields bind by class, so the
     * methods here ask for a SessionBatchEx2Operations servant, while the inherited
     * processSerializedBatch still asks for SessionBatchExOperations.
     */
    public static final Class _ob_opsClass = SessionBatchEx2Operations.class;

    /**
     * encryptedCredential goes out as an octet sequence, and the reply carries only the status,
     * which is returned straight from STATUSHelper.read.
     */
    public int AssignAlias(byte[] encryptedCredential) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // Exits only by return or throw; remarshal and a missing local servant both loop back to
        // choose the path again.
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("AssignAlias", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, encryptedCredential);
                    _input = _invoke(_output);
                    // Returning inside try still runs finally, so the reply stream is released
                    // after the status has been read.
                    return com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.STATUSHelper.read(_input);
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    // oca_abuse is decoded from the exception's own stream before finally releases
                    // that stream.
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    // Any other user exception id cannot be decoded here and becomes UNKNOWN
                    // carrying that id.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("AssignAlias", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            // The cast relies on _servant_preinvoke having matched the servant against
            // _ob_opsClass.
            SessionBatchEx2Operations _self = (SessionBatchEx2Operations) _so.servant;
            try {
                return _self.AssignAlias(encryptedCredential);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends only name; the reply gives the status first and then an octet sequence for value,
     * which must be non-null because it is assigned only after the reply arrives.
     */
    public int GetSecondaryCredential2(String name, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder value) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("GetSecondaryCredential2", true);
                    _output.write_wstring(name);
                    _input = _invoke(_output);
                    int _result = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.STATUSHelper.read(_input);
                    // Read after the status; reversing the two reads would misparse the reply.
                    value.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("GetSecondaryCredential2", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SessionBatchEx2Operations _self = (SessionBatchEx2Operations) _so.servant;
            try {
                return _self.GetSecondaryCredential2(name, value);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * name is written before value to match the server's read order; the reply holds only the
     * status.
     */
    public int SetSecondaryCredential2(String name, byte[] value) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("SetSecondaryCredential2", true);
                    _output.write_wstring(name);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, value);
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
            ServantObject _so = _servant_preinvoke("SetSecondaryCredential2", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SessionBatchEx2Operations _self = (SessionBatchEx2Operations) _so.servant;
            try {
                return _self.SetSecondaryCredential2(name, value);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends no arguments and gets the status plus five wide strings. All five holders must be
     * non-null, since each is assigned after the reply arrives.
     */
    public int GetUserInfoEx2(com.dranetor.thirdparty.org.omg.CORBA.StringHolder userName, com.dranetor.thirdparty.org.omg.CORBA.StringHolder userDescription, com.dranetor.thirdparty.org.omg.CORBA.StringHolder userId, com.dranetor.thirdparty.org.omg.CORBA.StringHolder userCuid, com.dranetor.thirdparty.org.omg.CORBA.StringHolder authentication) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("GetUserInfoEx2", true);

                    // Nothing is written between _request and _invoke because this operation has
                    // no in-arguments.
                    _input = _invoke(_output);
                    int _result = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.STATUSHelper.read(_input);
                    // The strings arrive as userName, userDescription, userId, userCuid and
                    // authentication. Swapping any two reads would put values in the wrong holders
                    // without raising an error.
                    userName.value = _input.read_wstring();
                    userDescription.value = _input.read_wstring();
                    userId.value = _input.read_wstring();
                    userCuid.value = _input.read_wstring();
                    authentication.value = _input.read_wstring();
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
            ServantObject _so = _servant_preinvoke("GetUserInfoEx2", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SessionBatchEx2Operations _self = (SessionBatchEx2Operations) _so.servant;
            try {
                // Locally the servant fills the five holders itself, so nothing is read from a
                // stream on this path.
                return _self.GetUserInfoEx2(userName, userDescription, userId, userCuid, authentication);
            } finally {
                // Hands the servant back whether the call returned or threw.
                _servant_postinvoke(_so);
            }
        }
    }
}
