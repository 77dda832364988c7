// Stand-in for the SSL/certificate toolkit's name exception: a distinguished name that does not parse.
package com.rsa.certj.cert;

public class NameException extends Exception {
    public NameException(String message) {
        super(message);
    }
}
