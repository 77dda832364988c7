/*
 * Server-side base for reply listeners: a subclass implements Reply, connectionTerminated and
 * free. The object adapter calls _invoke, which looks up the operation name, unmarshals the
 * arguments in wire order, calls the subclass method and returns an empty reply stream. _this
 * turns the servant into an object reference by narrowing _this_object.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

/**
 * Server skeleton for the IDL interface DTSReplyListener: dispatches incoming requests by operation name to the
 * abstract methods a subclass implements.
 */
public abstract class DTSReplyListenerPOA extends Servant
        implements InvokeHandler, DTSReplyListenerOperations
{
    public DTSReplyListener _this()
    {
        return DTSReplyListenerHelper.narrow(_this_object());
    }

    public DTSReplyListener _this(ORB orb)
    {
        return DTSReplyListenerHelper.narrow(_this_object(orb));
    }

    /**
     * Repository ids of the interface; _all_interfaces hands out this array itself, so callers
     * must not change it.
     */
    static final String _ids[] = { "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSReplyListener:2.0" };

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return _ids;
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler rh)
    {
        // The names are sorted, so a binary search finds the operation.
        String[] methods = { "Reply", "connectionTerminated", "free" };
        int first = 0;
        int last = methods.length;
        int mthIndex = -1;
        // For "free": half=1 gives "connectionTerminated", which sorts below "free", so first=2;
        // then half=2 matches and mthIndex=2. The order is that of String.compareTo, where "Reply"
        // comes first because uppercase letters sort before lowercase.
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
        // Case numbers are indices into methods, so a new operation needs its name inserted in
        // sorted position and these cases renumbered.
        switch (mthIndex) {
            case 0:
                out = _OB_op_Reply(in, rh);
                break;
            case 1:
                out = _OB_op_connectionTerminated(in, rh);
                break;
            case 2:
                out = _OB_op_free(in, rh);
                break;
            default:
                throw new BAD_OPERATION();
        }
        return out;
    }

    private OutputStream _OB_op_Reply(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        int requestId;
        // Arguments are read in IDL declaration order, which the sender must match.
        requestId = com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.RequestIdHelper.read(_in);
        com.dranetor.enterprise.ocaframework.idl.OCA.property[] properties;
        properties = com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper.read(_in);
        // The reply is created only after Reply returns, so an exception from the subclass
        // propagates before any reply stream exists.
        Reply(requestId, properties);
        _out = rh.createReply();
        return _out;
    }

    private OutputStream _OB_op_connectionTerminated(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason reason;
        reason = com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper.read(_in);
        connectionTerminated(reason);
        _out = rh.createReply();
        return _out;
    }

    private OutputStream _OB_op_free(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        free();
        _out = rh.createReply();
        return _out;
    }
}
