package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface Channel. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _ChannelStub extends ObjectImpl implements Channel
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA2/Channel:1.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = ChannelOperations.class;

    public int post(com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request, com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder reply) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("post", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper.write(_output, request);
                    _input = _invoke(_output);
                    int _result = _input.read_long();
                    reply.value = com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("post", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChannelOperations _self = (ChannelOperations) _so.servant;
            try {
                return _self.post(request, reply);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public void asyncPost(com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request, com.dranetor.enterprise.ocaframework.idl.OCA2.Channel callback)
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("asyncPost", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper.write(_output, request);
                    com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelHelper.write(_output, callback);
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
            ServantObject _so = _servant_preinvoke("asyncPost", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChannelOperations _self = (ChannelOperations) _so.servant;
            try {
                _self.asyncPost(request, callback);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public void send(com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request)
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("send", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper.write(_output, request);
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
            ServantObject _so = _servant_preinvoke("send", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChannelOperations _self = (ChannelOperations) _so.servant;
            try {
                _self.send(request);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public void setCallback(com.dranetor.enterprise.ocaframework.idl.OCA2.Channel callback)
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("setCallback", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelHelper.write(_output, callback);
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
            ServantObject _so = _servant_preinvoke("setCallback", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChannelOperations _self = (ChannelOperations) _so.servant;
            try {
                _self.setCallback(callback);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
