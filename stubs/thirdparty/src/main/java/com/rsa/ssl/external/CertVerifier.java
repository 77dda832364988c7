// Stand-in for the SSL/certificate toolkit's certificate verifier: by default a PKIX validation
// (java.security.cert.CertPathValidator) of the peer chain against the CA certificates of the SSL
// parameters. Subclasses decide otherwise; a verdict below 0 rejects the peer.
package com.rsa.ssl.external;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;

import java.security.GeneralSecurityException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CertVerifier {
    public CertVerifier() {
    }

    /** 1 when the chain leads to one of the CA certificates of sslParams, -1 otherwise. */
    public int verifyCertificate(SSLParams sslParams, X509Certificate[] certificates, CipherSuite cipherSuite)
        throws AlertException, SSLException {
        if (certificates == null || certificates.length == 0)
            return -1;
        X509Certificate[] cas = sslParams == null ? null : sslParams.getCACertificates();
        if (cas == null || cas.length == 0)
            return -1;
        try {
            Set<TrustAnchor> anchors = new HashSet<TrustAnchor>();
            Set<java.security.cert.X509Certificate> trusted = new HashSet<java.security.cert.X509Certificate>();
            for (X509Certificate ca : cas) {
                anchors.add(new TrustAnchor(ca.toJavaCertificate(), null));
                trusted.add(ca.toJavaCertificate());
            }
            List<java.security.cert.X509Certificate> path = new ArrayList<java.security.cert.X509Certificate>();
            for (X509Certificate c : certificates) {
                if (trusted.contains(c.toJavaCertificate()))
                    break;
                path.add(c.toJavaCertificate());
            }
            if (path.isEmpty())
                return 1;
            PKIXParameters params = new PKIXParameters(anchors);
            params.setRevocationEnabled(false);
            CertPathValidator.getInstance("PKIX")
                .validate(CertificateFactory.getInstance("X.509").generateCertPath(path), params);
            return 1;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }
}
