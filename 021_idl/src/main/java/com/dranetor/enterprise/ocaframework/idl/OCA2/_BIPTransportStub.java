package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface BIPTransport. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _BIPTransportStub extends _ChannelStub implements BIPTransport
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA2/BIPTransport:1.0", "IDL:OCA2/Channel:1.0" };

    public String[] _ids()
    {
        return _ob_ids_;
    }

    public static final Class _ob_opsClass = BIPTransportOperations.class;
}
