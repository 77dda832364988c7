// Stand-in for the SSL/certificate toolkit's alert exception: an SSL alert that ends a handshake.
package com.rsa.ssl;

public class AlertException extends SSLException {
    public AlertException(String message) {
        super(message);
    }
}
