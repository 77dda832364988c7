package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKey;

import java.net.Socket;

/**
 * The SSL provider behind the FSSL manager: creates the context data, certificates and reads the
 * peer of an SSL socket. <code>com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl</code> is the
 * default one.
 **/
public interface FSSLImpl
{
    ContextData createContextData(int id, Certificate[] chain, byte[] private_key,
                                  byte[] passphrase, TrustDecider decider, int[] ciphers,
                                  Logger logger)
        throws BadCertificate, BadKey, BadCipher;

    ContextData createAnonContextData(int id, int[] ciphers, Logger logger)
        throws BadCipher;

    Certificate createCertificate(byte[] oct, Logger logger);

    Certificate[] getPeerCertificateChain(Socket socket, Logger logger);

    int getPeerCipher(Socket socket);

    String cipherToString(int cipher);
}
