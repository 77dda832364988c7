package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface ConfChannel. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _ConfChannelStub extends ObjectImpl implements ConfChannel
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAcc/ConfChannel:1.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = ConfChannelOperations.class;

    public void Create(byte[] params, byte[] publicKey, byte[] partyID, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder serverPublicKey, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder serverPartyID, com.dranetor.thirdparty.org.omg.CORBA.LongHolder channelID) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("Create", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, params);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, publicKey);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, partyID);
                    _input = _invoke(_output);
                    serverPublicKey.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    serverPartyID.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    channelID.value = _input.read_longlong();
                    return;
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
            ServantObject _so = _servant_preinvoke("Create", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ConfChannelOperations _self = (ConfChannelOperations) _so.servant;
            try {
                _self.Create(params, publicKey, partyID, serverPublicKey, serverPartyID, channelID);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public void free()
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("free", true);

                    _input = _invoke(_output);

                    return;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ConfChannelOperations _self = (ConfChannelOperations) _so.servant;
            try {
                _self.free();
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
