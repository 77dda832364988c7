// Stand-in for the ORB extension API's FSSLIOP transport information (OCI::FSSLIOP::TransportInfo),
// kept beside FSSL because it names FSSL's certificate type: the peer's chain and the negotiated cipher.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;

public interface TransportInfoOperations extends com.dranetor.thirdparty.com.ooc.OCI.TransportInfoOperations
{
    Certificate[] certificate_chain();

    int negotiated_cipher();
}
