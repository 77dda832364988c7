/*
 * Gives code running inside a request the peer's certificate chain and negotiated cipher. The
 * constructor resolves the ORB's "OCICurrent" object once. Each query then asks that object for
 * the current transport info, narrows it to the FSSLIOP transport info and reads one field.
 * Outside a request this raises NoContext, and a transport that cannot be narrowed raises NoPeer.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContext;
import com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoPeer;
import com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP.TransportInfo;
import com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP.TransportInfoHelper;
import com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP.TransportInfoOperations;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;

public final class Current_impl extends LocalObject
    implements Current
{
    public Certificate[] get_peer_certificate_chain()
        throws NoPeer, NoContext
    {
        TransportInfo sslInfo = getTransportInfo();
        return ((TransportInfoOperations)sslInfo).certificate_chain();
    }

    public int get_peer_cipher()
        throws NoPeer, NoContext
    {
        TransportInfo sslInfo = getTransportInfo();
        return ((TransportInfoOperations)sslInfo).negotiated_cipher();
    }

    //
    // Constructor
    //
    public Current_impl(ORB orb)
    {
        try
        {
            // If the name is not registered, the InvalidName below becomes INITIALIZE, so
            // construction fails before any query can run.
            current_ = com.dranetor.thirdparty.com.ooc.OCI.CurrentHelper.narrow(orb.resolve_initial_references("OCICurrent"));
        }
        catch(InvalidName ex)
        {
            throw new INITIALIZE();
        }

        if(current_ == null)
            throw new InternalError(); // Should never happen
    }

    /**
     * Runs three checks in order: no transport info means no request (NoContext); a failed narrow
     * means a non-FSSL connection (NoPeer); a wrong tag is treated as impossible.
     */
    private TransportInfo getTransportInfo()
        throws NoPeer, NoContext
    {
        //
        // Get transport information.
        //
        com.dranetor.thirdparty.com.ooc.OCI.TransportInfo info = ((com.dranetor.thirdparty.com.ooc.OCI.CurrentOperations)current_).get_oci_transport_info();
        if(info == null) // null means we're not in the context of a request
            throw new NoContext();

        //
        // Narrow to FSSLIOP::TransportInfo.
        //
        TransportInfo sslInfo = null;
        try
        {
            // The generated helper signals a type mismatch with BAD_PARAM, which is mapped to
            // NoPeer here.
            sslInfo = TransportInfoHelper.narrow(info);
        }
        catch(BAD_PARAM ex)
        {
            throw new NoPeer();
        }

        //
        // Check that the tag for the enclosed structure is correct.
        //
        if(((com.dranetor.thirdparty.com.ooc.OCI.TransportInfoOperations)sslInfo).tag() != 20)
            throw new InternalError(); // Should never happen

        return sslInfo;
    }

    //
    // Member variables
    //
    private com.dranetor.thirdparty.com.ooc.OCI.Current current_;
}
