package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Operations of local interface <code>TrustDecider</code>: decides whether a peer is trusted.
 **/
public interface TrustDeciderOperations
{
    /**
     * Whether the peer's certificate chain, peer certificate first, is trusted.
     **/
    boolean is_trusted(Certificate[] chain);
}
