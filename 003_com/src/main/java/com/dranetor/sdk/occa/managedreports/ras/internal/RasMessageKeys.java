/*
 * Holds the property keys, mime types and adapter version shared by the adapter's request building
 * and reply parsing.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

final class RasMessageKeys
{
    /**
     * sendRequest stamps this value on every response, and parseResponse accepts only it.
     */
    static final int CURRENT_ADAPTER_VERSION = 1;
    static final String OCTET_STREAM_MIME_TYPE = "application/octect-stream";
    static final String XML_MIME_TYPE = "text/xml";
    static final String ADAPTER_VERSION_KEY = "AdapterVersion";
    static final String RESULT_INFO_KEY = "ResultInfo";
    static final String MIME_TYPE_KEY = "MimeType";
    static final String REQUEST_TYPE_KEY = "RequestType";
    /**
     * Holds the same string as ADAPTER_VERSION_KEY; sendRequest uses this one.
     */
    static final String ADAPTER_VERSION_PROPERTY = "AdapterVersion";
    static final String OPTIONS_KEY = "Options";
    static final String DOCUMENT_KEY = "Document";
    static final String SECURITY_CONTEXT_KEY = "SecurityContext";
    static final String REQUEST_DETAIL_KEY = "RequestDetail";

    public RasMessageKeys()
    {
    }
}
