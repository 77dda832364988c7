package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface ChunkedInputStream. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _ChunkedInputStreamStub extends ObjectImpl implements ChunkedInputStream
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA2/ChunkedInputStream:1.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = ChunkedInputStreamOperations.class;

    public int readChunk(int thisChunkMaxSize, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder chunk, com.dranetor.thirdparty.org.omg.CORBA.StringHolder trailer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("readChunk", true);
                    _output.write_long(thisChunkMaxSize);
                    _input = _invoke(_output);
                    int _result = _input.read_long();
                    chunk.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read(_input);
                    trailer.value = _input.read_wstring();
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
            ServantObject _so = _servant_preinvoke("readChunk", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChunkedInputStreamOperations _self = (ChunkedInputStreamOperations) _so.servant;
            try {
                return _self.readChunk(thisChunkMaxSize, chunk, trailer);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public long skip(long numberOfBytes) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("skip", true);
                    _output.write_longlong(numberOfBytes);
                    _input = _invoke(_output);
                    return _input.read_longlong();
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
            ServantObject _so = _servant_preinvoke("skip", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChunkedInputStreamOperations _self = (ChunkedInputStreamOperations) _so.servant;
            try {
                return _self.skip(numberOfBytes);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public void close()
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("close", true);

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
            ServantObject _so = _servant_preinvoke("close", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            ChunkedInputStreamOperations _self = (ChunkedInputStreamOperations) _so.servant;
            try {
                _self.close();
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
