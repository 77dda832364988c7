/*
 * Wraps one parsed X.509 certificate together with its DER bytes. It is built either from encoded
 * bytes or from a certificate object the SSL library already holds. Both constructors re-encode
 * the certificate into an array sized by getDERLen, so cert_data returns the DER form, and both
 * turn a CertificateException into DATA_CONVERSION.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.Logger;
import com.dranetor.thirdparty.org.omg.CORBA.DATA_CONVERSION;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_PublicKey;

/**
 * Implementaion class of <code>Certificate</code>.
 **/
final class Certificate_impl extends LocalObject implements Certificate
{
    // ----------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------

    public String issuer_DN()
    {
        return x509_.getIssuerName().toString();
    }

    public String subject_DN()
    {
        return x509_.getSubjectName().toString();
    }

    public byte[] cert_data()
    {
        // Returns the held array itself, so a caller that writes into it changes this object's
        // data.
        return data_;
    }

    public boolean is_signed_by(Certificate cert)
    {
        try
        {
            // The argument must be a Certificate_impl, or the cast throws ClassCastException. Its
            // subject public key is used to verify this certificate's signature, and any
            // CertificateException gives false.
            X509Certificate x509 = ((Certificate_impl)cert).
                _FSSL_getX509();
        
            com.rsa.certj.cert.Certificate cert1 = x509;
            JSAFE_PublicKey pkey = cert1.getSubjectPublicKey("Java");
        
            return x509_.verifyCertificateSignature("Java", pkey, null);
        }
        catch (CertificateException e)
        {
            return false;
        }
    }

    public Certificate_impl(byte[] oct, Logger logger)
    {
        try
        {
            x509_ = new X509Certificate(oct, 0, 0);
            data_ = new byte[x509_.getDERLen(0)];
            x509_.getDEREncoding(data_, 0, 0);
        }
        catch (CertificateException e)
        {
            // The stack trace is printed only at trace level 2 or above.
            if (logger.trace() >= 2)
                e.printStackTrace();

            throw new DATA_CONVERSION();
        }
    }

    public Certificate_impl(X509Certificate x509, Logger logger)
    {
        x509_ = x509;

        data_ = new byte[x509_.getDERLen(0)];
        try
        {
            x509_.getDEREncoding(data_, 0, 0);
        }
        catch (CertificateException e)
        {
            if (logger.trace() >= 2)
                e.printStackTrace();

            throw new DATA_CONVERSION();
        }
    }

    public X509Certificate _FSSL_getX509()
    {
        return x509_;
    }

    // ----------------------------------------------------------------------
    // Private data
    // ----------------------------------------------------------------------

    private X509Certificate x509_;
    private byte[] data_;
    private Logger logger_;
}
