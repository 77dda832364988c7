package com.dranetor.enterprise.ocaframework;

/**
 * public constants used by tracing stuff on the client or server side.
 * 
 */
public class TraceInterceptorConstants {
	private static final int VSCID = 1;
	private static final short VSCID_SHIFT = 12;
	/**
	 * TraceInterceptor_RequestId is (1 << 12) | 0 = 0x1000 and TraceInterceptor_ReplyId is 0x1001.
	 * SignatureInterceptorConstants shares this VSCID with low ids 4 and 5, so new ids must avoid
	 * all four.
	 */
	private static final int TRACE_REQID = 0;
	private static final int TRACE_REPLYID = 1;
	
	/** 
	 * Between client and server this is the service context id that uniquely identifies
	 * the Trace information.
	 *  
	 */
	public static final int TraceInterceptor_RequestId = ((VSCID << VSCID_SHIFT) | TRACE_REQID);
	/** 
	 * This is the id of the service context passed by the server back to the client to
	 * acknowledge successful trace process.
	 *  
	 */
	public static final int TraceInterceptor_ReplyId = ((VSCID << VSCID_SHIFT) | TRACE_REPLYID);	
}
// End of class TraceInterceptorConstants
