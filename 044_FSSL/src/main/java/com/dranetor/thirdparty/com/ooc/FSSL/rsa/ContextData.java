/*
 * Holds the SSL parameters for one FSSL context, built from int cipher codes and, in one
 * constructor, also from a certificate chain, a private key and a trust decider. connect and
 * accept wrap a plain socket in an SSL socket that uses those parameters. destroy drops the
 * parameters, and after that both methods throw NO_RESOURCES; they do the same after a constructor
 * that hit an SSLException. The parameter field is read and written under this object's monitor.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.Logger;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadCipher;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage.BadKey;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;
import com.dranetor.thirdparty.com.ooc.OB.Assert;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;
import com.dranetor.thirdparty.org.omg.CORBA.NO_RESOURCES;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * Class for FSSL context data.
 **/
public final class ContextData
    implements com.dranetor.thirdparty.com.ooc.FSSL.ContextData
{
    // ----------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------

    public int id()
    {
        return id_;
    }

    public Socket connect(Socket socket)
    {
        SSLSocket ssl = null;

        try
        {
            SSLParams ctx;

            synchronized (this)
            {
                // The parameters are copied under the lock and used outside it, so a concurrent
                // destroy cannot change them mid-call and the socket setup does not hold the
                // monitor.
                ctx = ctx_;
            }

            if (ctx == null)
                throw new NO_RESOURCES();

            // The false flag is what tells this outgoing side apart from accept, which passes
            // true; an IOException from the setup becomes NO_PERMISSION.
            ssl = new SSLSocket(socket, ctx, false);
        }
        catch (IOException ex)
        {
            throw new NO_PERMISSION();
        }
        
        return ssl;
    }

    public Socket accept(Socket socket)
    {
        SSLSocket ssl = null;

        try
        {
            SSLParams ctx;

            synchronized (this)
            {
                ctx = ctx_;
            }

            if (ctx == null)
                throw new NO_RESOURCES();

            ssl = new SSLSocket(socket, ctx, true);
        }
        catch (IOException ex)
        {
            throw new NO_PERMISSION();
        }
        
        return ssl;
    }

    public synchronized Logger logger()
    {
        Assert.assert_(logger_ != null);
        return logger_;
    }

    public synchronized void destroy()
    {
        ctx_ = null;
    }

    public synchronized boolean destroyed()
    {
        return ctx_ == null;
    }

    public ContextData(int id, int[] ciphers, 
                Logger logger)
        throws BadCipher
    {
        try
        {
            id_ = id;

            ctx_ = new SSLParams();
            ctx_.setVersions(VERSIONS);
            logger_ = logger;

            CipherSuite[] suiteList = new CipherSuite[ciphers.length];
            
            int i; 
            
            // Only anonymous ciphers are allowed here
            for (i = 0; i < ciphers.length; ++i)
            {
                // The loop stops at the first code that maps to no suite or is not anonymous,
                // leaving i at that code. Example: the codes {anon, nonAnon} stop with i = 1, so
                // the second code is logged as not available and BadCipher is thrown.
                CipherSuite suite = CipherUtil.cipherToCipherSuite(ciphers[i]);

                if (suite == null)
                    break;
                
                if(CipherUtil.isAnonCipher(ciphers[i]))
                {
                    suiteList[i] = suite;
                }
                else
                {
                    break;
                }
            }
            
            if (i < ciphers.length)
            {
                if (logger_.trace() >= 1)
                    logger_.error(CipherUtil.cipherToString(ciphers[i])
                                  + ": not available");

                // BadCipher is not an SSLException, so it leaves the constructor instead of being
                // caught below.
                throw new BadCipher();
            }

            ctx_.setCipherSuites(suiteList);
        }
        catch(SSLException e)
        {
            e.printStackTrace();
            // A failure inside the SSL library leaves the object built but with null parameters,
            // so destroyed() reports true.
            ctx_ = null;
        }
    }
    
    public ContextData(int id, Certificate[] chain, byte[] private_key,
                byte[] passphrase, TrustDecider decider, int[] ciphers, 
                Logger logger)
        throws BadCertificate, BadKey, BadCipher
    {
        try
        {
            id_ = id;
            logger_ = logger;
            
            // Set when any requested code is anonymous; the verifier then accepts a peer that
            // sends no certificates.
            boolean useAnonCiphers = false;
            
            ctx_ = new SSLParams();
            ctx_.setVersions(VERSIONS);

            CipherSuite[] suiteList = new CipherSuite[ciphers.length];

            for (int i = 0; i < ciphers.length; ++i)
            {
                CipherSuite suite =
                    CipherUtil.cipherToCipherSuite(ciphers[i]);

                // Unlike the anonymous constructor, this one accepts every known code and rejects
                // only a code with no matching suite.
                if (suite == null)
                {
                    if (logger_.trace() >= 1)
                        logger_.error(CipherUtil.cipherToString(ciphers[i])
                                      + ": not available");

                    throw new BadCipher();
                }
                
                if(CipherUtil.isAnonCipher(ciphers[i]))
                {
                    useAnonCiphers = true;
                }
                
                suiteList[i] = suite;
            }

            ctx_.setCipherSuites(suiteList);

            X509Certificate[] xchain = new X509Certificate[chain.length];

            // Each chain entry must be a Certificate_impl; the cast throws otherwise.
            for (int i = 0; i < chain.length; ++i)
                xchain[i] = ((Certificate_impl)chain[i])
                    ._FSSL_getX509();
            
            // With both a key and a passphrase, the chain is installed as this side's own
            // identity; otherwise it is installed only as CA certificates.
            if (private_key != null && passphrase != null)
            {
                try
                {
                    // First tries to convert the key bytes, read as a string in the platform
                    // default charset, into a key object. On any exception, the raw key bytes and
                    // the passphrase characters are handed to the library instead.
                    JSAFE_PrivateKey keyPKCS8 = KeyConverter.convertPKCS10ToPKCS8(new String (private_key), passphrase, 0, passphrase.length);
                    ctx_.addCertificateChainAndKey(xchain, keyPKCS8);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    ctx_.addCertificateChainAndKey(xchain, private_key, new String(passphrase).toCharArray());
                }
            }
            else
            {
                ctx_.setCACertificates(xchain);
            }

            ctx_.setTruster(new FSSLCallBackVerifier(decider, useAnonCiphers, logger_));
        }
        catch(SSLException e)
        {
            e.printStackTrace();
            ctx_ = null;
        }
    }

    // ----------------------------------------------------------------------
    // Private data
    // ----------------------------------------------------------------------

    private SSLParams ctx_;
    private int id_;
    private Logger logger_;

    // TLS 1.2
    private static final int[] VERSIONS = new int[] { 771 };
}
