/*
 * Gathers the shared protocol version number, MIME type strings and the names of XML tags and
 * attributes in one place.
 */
package com.dranetor.proxy.remoteagent;

final class ProtocolConstants {

    // Version
    static final int PROTOCOL_VERSION = 0x01;

    // Mime Types
    static final String MIME_OCTET_STREAM = "application/octect-stream";
    static final String MIME_TEXT_XML = "text/xml";

    // Tag names
    static final String TAG_ADAPTER_VERSION = "AdapterVersion";
    
    static final String TAG_RESULT_INFO = "ResultInfo";
    
    // Attribute names
    static final String ATTR_MIME_TYPE = "MimeType";
    static final String ATTR_REQUEST_TYPE = "RequestType";
    static final String ATTR_ADAPTER_VERSION = "AdapterVersion";
    static final String ATTR_OPTIONS = "Options";

    /**
     * These are tag names too, although they are placed after the attribute names.
     */
    static final String TAG_DOCUMENT = "Document";
    static final String TAG_SECURITY_CONTEXT = "SecurityContext";
    static final String TAG_REQUEST_DETAIL = "RequestDetail";

    /**
     * Every member is static, but this public constructor still lets instances be created.
     */
    public ProtocolConstants() {
    }
}
