/*
 * Binds the FSSL provider interface to the RSA library classes in this package. Each factory
 * method is a direct call to the matching ContextData or Certificate_impl constructor. The socket
 * queries read the peer chain and the negotiated suite from a socket that must be the library's
 * SSLSocket.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.Logger;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKey;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.SSLSocket;

import java.net.Socket;

public class FSSLImpl implements com.dranetor.thirdparty.com.ooc.FSSL.FSSLImpl {

  public com.dranetor.thirdparty.com.ooc.FSSL.ContextData createContextData(int i, Certificate[] chain, byte[] private_key,
      byte[] passphrase, TrustDecider decider, int[] ciphers, Logger logger) throws BadCertificate, BadKey, BadCipher {
    return new ContextData(i, chain, private_key, passphrase, decider, ciphers, logger);
  }
  
  public com.dranetor.thirdparty.com.ooc.FSSL.ContextData createAnonContextData(int i, int[] ciphers, Logger logger) throws BadCipher {
    return new ContextData(i, ciphers, logger);
  }

  public Certificate createCertificate(byte[] oct, Logger logger) {
    return new Certificate_impl(oct, logger);
  }

  public Certificate[] getPeerCertificateChain(Socket socket,
      Logger logger) {
        
        // The socket must be an SSLSocket, such as those returned by ContextData.connect or
        // accept; any other socket fails the cast with ClassCastException.
        SSLSocket sock = (SSLSocket) socket;
        X509Certificate[] xchain = sock.getPeerCertificateChain();
        
        if(xchain != null)
        {    
            Certificate[] chain = new Certificate[xchain.length];
            for(int i=0; i < xchain.length; i++)
            {
                chain[i] = new Certificate_impl(xchain[i], logger);
            }
            return chain;
        }
        else
        {
            // A null chain from the socket is passed on as null rather than as an empty array.
            return null;
        }          
    }
  
  public int getPeerCipher(Socket socket) {
        
        SSLSocket sock = (SSLSocket) socket;
    // Maps the negotiated suite object back to the int cipher code.
    return CipherUtil.cipherSuiteToCipher(sock.getCipherSuite());
    }
  
  public String cipherToString(int cipher)
  {
    return CipherUtil.cipherToString(cipher);
  }

}
