// Stand-in for the SSL/certificate toolkit's crypto exception: a java.security failure underneath.
package com.rsa.jsafe;

public class JSAFE_Exception extends Exception {
    public JSAFE_Exception(String message) {
        super(message);
    }
}
