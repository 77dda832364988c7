package com.dranetor.enterprise.ocaframework;

/**
 * SignatureInterceptorConstants
 * Constants used by the Signature interceptor 
 */
public class SignatureInterceptorConstants
{
  /** Vendor specific codebase ID: the CORBA Request context Id */
  public static final int VSCID = 0x01;

  /**
   * The vendor ID sits above the low 12 bits, so RequestId is 0x1003 and ReplyId is 0x1004.
   */
  public static final short VSCID_SHIFT = 12;

  /** Service context ID for propagating trace request context. */
  public static final int TRACE_REQID = 0x03;

  /** Service context ID for propagating trace reply context. */
  public static final int TRACE_REPLYID = 0x04;

  /** The interceptor Id to add the RequestContext to the corba Request */  
  public static final int RequestId = ((VSCID << VSCID_SHIFT) | TRACE_REQID );

  /** The interceptor Id to add the RequestContext to the reply context */  
  public static final int ReplyId = ((VSCID << VSCID_SHIFT) | TRACE_REPLYID );
}
