/*
 * Declares the Manager operations, which address SSL contexts by an int index: create_context
 * builds one from a certificate chain, private key, passphrase, trust decider and cipher list, and
 * create_anon_context builds one from ciphers alone.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Operations of local interface <code>Manager</code>: creates and selects the SSL contexts of the ORB.
 **/
public interface ManagerOperations
{
    com.dranetor.thirdparty.org.omg.CORBA.Policy create_context_policy(int index)
        throws com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.NoContext;

    int create_context(Certificate[] chain, byte[] private_key, byte[] passphrase,
                       TrustDecider decider, int[] ciphers)
        throws com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificate,
               com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKey,
               com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;

    int create_anon_context(int[] ciphers)
        throws com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;

    /**
     * Like set_context and create_context_policy, this takes an index and declares NoContext.
     */
    void destroy_context(int index)
        throws com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.NoContext;

    void set_context(int index)
        throws com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.NoContext;

    /**
     * Declares no user exception, unlike every other operation here.
     */
    Certificate create_certificate(byte[] oct);
}
