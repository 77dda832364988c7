// Stand-in for the platform's crypto library: checks a signature over the data fed to it, with
// java.security.Signature.
package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

public class SigVerifier
{
    private final PublicKey m_key;
    private final SignatureAlg m_alg;
    private Signature m_signature;

    SigVerifier(PublicKey key, SignatureAlg alg)
    {
        m_key = key;
        m_alg = alg;
    }

    /** Starts a new check; data fed before is dropped. */
    public void init() throws BCMException
    {
        try
        {
            m_signature = Signature.getInstance(m_alg.getJcaName());
            m_signature.initVerify(m_key);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException("signature verifier: " + e.getMessage(), e);
        }
    }

    public void update(byte[] data, int offset, int length) throws BCMException
    {
        if (m_signature == null)
            init();
        try
        {
            m_signature.update(data, offset, length);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException("signature verifier: " + e.getMessage(), e);
        }
    }

    /** @return whether the signature matches the data fed since init() */
    public boolean finish(byte[] sig, int offset, int length) throws BCMException
    {
        if (m_signature == null)
            init();
        try
        {
            return m_signature.verify(sig, offset, length);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException("signature verifier: " + e.getMessage(), e);
        }
        finally
        {
            m_signature = null;
        }
    }
}
