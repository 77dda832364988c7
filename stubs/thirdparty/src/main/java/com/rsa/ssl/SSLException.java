// Stand-in for the SSL/certificate toolkit's SSL exception: a failed SSL set-up or handshake.
package com.rsa.ssl;

import java.io.IOException;

public class SSLException extends IOException {
    public SSLException(String message) {
        super(message);
    }

    public SSLException(String message, Throwable cause) {
        super(message, cause);
    }
}
