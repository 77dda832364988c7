/*
 * Server-side skeleton for BIPTransport. The ORB calls _invoke with an operation name, which a
 * binary search finds in a sorted name table and routes to one of four private handlers. Each
 * handler decodes the arguments in order, calls the abstract operation a subclass implements, and
 * builds the reply through the ResponseHandler. Only post returns data and catches oca_abuse,
 * which it turns into an exception reply. _this narrows the servant's reference through
 * BIPTransportHelper.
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
 * Server skeleton for the IDL interface BIPTransport: dispatches incoming requests by operation name to the
 * abstract methods a subclass implements.
 */
public abstract class BIPTransportPOA extends Servant
        implements InvokeHandler, BIPTransportOperations
{
    public BIPTransport _this()
    {
        // Narrowing turns the generic reference into a BIPTransport, wrapping it in a stub when it
        // is not one already.
        return BIPTransportHelper.narrow(_this_object());
    }

    public BIPTransport _this(ORB orb)
    {
        return BIPTransportHelper.narrow(_this_object(orb));
    }

    /**
     * The most-derived id comes first, then the Channel base, so interface checks on this
     * servant's references accept both.
     */
    static final String _ids[] = { "IDL:OCA2/BIPTransport:1.0", "IDL:OCA2/Channel:1.0" };

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return _ids;
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler rh)
    {
        // The names are sorted, so a binary search finds the operation.
        String[] methods = { "asyncPost", "post", "send", "setCallback" };
        // last is exclusive, so the search window is first up to but not including last.
        int first = 0;
        int last = methods.length;
        int mthIndex = -1;
        while (first < last) {
            // Example: for "post", half is 2 and "send" compares greater, so last becomes 2; then
            // half is 1, "post" matches and mthIndex becomes 1.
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
        // mthIndex stays -1 when no name matches and falls to default; the case numbers must
        // follow the order of the methods array.
        switch (mthIndex) {
            case 0:
                out = _OB_op_asyncPost(in, rh);
                break;
            case 1:
                out = _OB_op_post(in, rh);
                break;
            case 2:
                out = _OB_op_send(in, rh);
                break;
            case 3:
                out = _OB_op_setCallback(in, rh);
                break;
            default:
                throw new BAD_OPERATION();
        }
        return out;
    }

    private OutputStream _OB_op_asyncPost(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request;
        request = com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper.read(_in);
        com.dranetor.enterprise.ocaframework.idl.OCA2.Channel callback;
        callback = com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelHelper.read(_in);
        // An empty normal reply is created only after asyncPost returns; nothing is written into
        // it.
        asyncPost(request, callback);
        _out = rh.createReply();
        return _out;
    }

    private OutputStream _OB_op_post(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        try
        {
            com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request;
            request = com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper.read(_in);
            com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder reply = new com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder();
            // post returns an int and fills reply through the holder; the return value is written
            // first, then the out argument.
            int _result = post(request, reply);
            _out = rh.createReply();
            _out.write_long(_result);
            com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHelper.write(_out, reply.value);
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse _ex)
        {
            // An oca_abuse thrown by post is answered with a fresh exception reply, and the
            // exception is written into it starting with its repository id.
            _out = rh.createExceptionReply();
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.write(_out, _ex);
        }
        return _out;
    }

    private OutputStream _OB_op_send(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request;
        request = com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper.read(_in);
        // send takes only the request and answers with an empty reply.
        send(request);
        _out = rh.createReply();
        return _out;
    }

    private OutputStream _OB_op_setCallback(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        com.dranetor.enterprise.ocaframework.idl.OCA2.Channel callback;
        callback = com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelHelper.read(_in);
        // The callback arrives as a Channel reference read with ChannelHelper and is passed
        // straight to setCallback.
        setCallback(callback);
        _out = rh.createReply();
        return _out;
    }
}
