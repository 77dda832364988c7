// Stand-in for the SSL/certificate toolkit's certificate base class: a certificate whose subject key
// is read through java.security.
package com.rsa.certj.cert;

import com.rsa.jsafe.JSAFE_PublicKey;

public abstract class Certificate {
    /**
     * The subject's public key; device names the crypto provider in the toolkit and is not
     * needed with java.security.
     */
    public abstract JSAFE_PublicKey getSubjectPublicKey(String device) throws CertificateException;
}
