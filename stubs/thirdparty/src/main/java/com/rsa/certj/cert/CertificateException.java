// Stand-in for the SSL/certificate toolkit's certificate exception: carries the message and cause of the
// java.security failure underneath.
package com.rsa.certj.cert;

public class CertificateException extends Exception {
    public CertificateException(String message) {
        super(message);
    }

    public CertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}
