/*
 * Holds package-wide constants: the number one, two MIME type strings, and the key names used for
 * request and response fields such as adapter version, result info, MIME type, request type,
 * options, document, security context and request detail.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

final class RASConstants {
  
  static final int VALUE_ONE = 1;
  static final String OCTET_STREAM_MIME_TYPE = "application/octect-stream";
  static final String XML_MIME_TYPE = "text/xml";



  static final String ADAPTER_VERSION_KEY = "AdapterVersion";
  static final String RESULT_INFO_KEY = "ResultInfo";
  static final String MIME_TYPE_KEY = "MimeType";
  static final String REQUEST_TYPE_KEY = "RequestType";
  static final String ADAPTER_VERSION_ALT_KEY = "AdapterVersion";

  static final String OPTIONS_KEY = "Options";
  static final String DOCUMENT_KEY = "Document";
  static final String SECURITY_CONTEXT_KEY = "SecurityContext";
  static final String REQUEST_DETAIL_KEY = "RequestDetail";

  public RASConstants() {}
  
}
