package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Operations of local interface <code>Current</code>: the peer of the current request.
 **/
public interface CurrentOperations
{
    Certificate[] get_peer_certificate_chain()
        throws com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoPeer,
               com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContext;

    int get_peer_cipher()
        throws com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoPeer,
               com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContext;
}
