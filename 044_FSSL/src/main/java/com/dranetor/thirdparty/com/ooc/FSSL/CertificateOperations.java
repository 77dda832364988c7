package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Operations of local interface <code>Certificate</code>.
 **/
public interface CertificateOperations
{
    String issuer_DN();

    String subject_DN();

    /**
     * The DER encoding of the certificate.
     **/
    byte[] cert_data();

    /**
     * Whether this certificate's signature verifies with the public key of <code>cert</code>.
     **/
    boolean is_signed_by(Certificate cert);
}
