/*
 * Holds a response's code, content type and raw body bytes together as one value.
 */
package com.dranetor.proxy.remoteagent;

final class MessagePayload {
    byte [] body = null;
    String contentType;
    int code;

    MessagePayload(int code, String contentType, byte [] body) {
        this.body = body;
        this.contentType = contentType;
        this.code = code;
    }
}
