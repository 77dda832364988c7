package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface SessionBatchEx. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _SessionBatchExStub extends _SessionBatchStub implements SessionBatchEx
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAs/SessionBatchEx:3.0", "IDL:OCA/OCAs/SessionBatch:3.0", "IDL:OCA/OCAs/SessionEx:3.0", "IDL:OCA/OCAs/Session:3.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = SessionBatchExOperations.class;

    public void processSerializedBatch(byte[] input, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder output) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("processSerializedBatch", true);
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_output, input);
                    _input = _invoke(_output);
                    output.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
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
            ServantObject _so = _servant_preinvoke("processSerializedBatch", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            SessionBatchExOperations _self = (SessionBatchExOperations) _so.servant;
            try {
                _self.processSerializedBatch(input, output);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
