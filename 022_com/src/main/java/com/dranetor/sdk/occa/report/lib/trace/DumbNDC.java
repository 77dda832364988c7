/*
 * Implements INDC as a no-op: push and remove ignore their calls, and pop and get return null.
 */
package com.dranetor.sdk.occa.report.lib.trace;

class  DumbNDC implements INDC {

    public void push(String message) {
    }
    
    public void remove() {
    }
    
    public String pop() {
        return null;
    }
    
    public String get() {
        return null;
    }
}
