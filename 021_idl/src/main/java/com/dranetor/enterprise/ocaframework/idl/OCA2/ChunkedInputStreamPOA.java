/*
 * Receives ChunkedInputStream calls on the server side. _invoke finds the operation name in a
 * sorted list, and each _OB_op_ method unmarshals the arguments, calls the subclass's close,
 * readChunk or skip, and marshals either the result or an oca_abuse exception into the reply.
 * _this returns the servant's own reference narrowed through ChunkedInputStreamHelper, and
 * _all_interfaces reports the single repository id in _ids.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

/**
 * Server skeleton for the IDL interface ChunkedInputStream: dispatches incoming requests by operation name to the
 * abstract methods a subclass implements.
 */
public abstract class ChunkedInputStreamPOA extends Servant
        implements InvokeHandler, ChunkedInputStreamOperations
{
    public ChunkedInputStream _this()
    {
        return ChunkedInputStreamHelper.narrow(_this_object());
    }

    public ChunkedInputStream _this(ORB orb)
    {
        return ChunkedInputStreamHelper.narrow(_this_object(orb));
    }

    static final String _ids[] = { "IDL:OCA2/ChunkedInputStream:1.0" };

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return _ids;
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler rh)
    {
        // The names are sorted, so a binary search finds the operation.
        String[] methods = { "close", "readChunk", "skip" };
        // Worked example: for "skip", half is 1 and "readChunk" sorts before it, so first becomes
        // 2; then half is 2 and matches, giving index 2. An unknown name such as "open" narrows to
        // an empty range and leaves mthIndex at -1.
        int first = 0;
        int last = methods.length;
        int mthIndex = -1;
        while (first < last) {
            int half = (first + last) / 2;
            int c = methods[half].compareTo(method);
            if (c == 0) {
                mthIndex = half;
                break;
            } else if (c > 0)
                last = half;
            else
                first = half + 1;
        }
        OutputStream out = null;
        // Case numbers are positions in the sorted methods array, so adding an operation means
        // inserting its name in order and renumbering these cases.
        switch (mthIndex) {
            case 0:
                out = _OB_op_close(in, rh);
                break;
            case 1:
                out = _OB_op_readChunk(in, rh);
                break;
            case 2:
                out = _OB_op_skip(in, rh);
                break;
            // Reached only when the search left mthIndex at -1.
            default:
                throw new BAD_OPERATION();
        }
        return out;
    }

    /**
     * close takes no arguments, so nothing is read from _in, and the reply body is empty.
     */
    private OutputStream _OB_op_close(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        close();
        _out = rh.createReply();
        return _out;
    }

    private OutputStream _OB_op_readChunk(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        try
        {
            int thisChunkMaxSize;
            thisChunkMaxSize = _in.read_long();
            com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder chunk = new com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder();
            com.dranetor.thirdparty.org.omg.CORBA.StringHolder trailer = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
            // The holders start empty and are filled by the implementation; the reply then carries
            // the int result, the octet sequence and the wide-string trailer, in that order.
            int _result = readChunk(thisChunkMaxSize, chunk, trailer);
            _out = rh.createReply();
            _out.write_long(_result);
            com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write(_out, chunk.value);
            _out.write_wstring(trailer.value);
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse _ex)
        {
            // Only oca_abuse becomes an exception reply; any other exception thrown by the
            // implementation leaves this method uncaught.
            _out = rh.createExceptionReply();
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.write(_out, _ex);
        }
        return _out;
    }

    private OutputStream _OB_op_skip(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        try
        {
            long numberOfBytes;
            // The byte count is a 64-bit longlong on the wire, as is the value returned in the
            // reply.
            numberOfBytes = _in.read_longlong();
            long _result = skip(numberOfBytes);
            _out = rh.createReply();
            _out.write_longlong(_result);
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse _ex)
        {
            _out = rh.createExceptionReply();
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.write(_out, _ex);
        }
        return _out;
    }
}
