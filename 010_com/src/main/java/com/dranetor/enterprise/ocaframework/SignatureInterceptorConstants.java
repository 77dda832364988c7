package com.dranetor.enterprise.ocaframework;

import com.torvevia.bcm.SignatureAlg;

public class SignatureInterceptorConstants {
	private static final int VSCID = 1;
	private static final short VSCID_SHIFT = 12;
	/**
	 * RequestId is (1 << 12) | 4 = 0x1004 and ReplyId is 0x1005. TraceInterceptorConstants uses
	 * the same VSCID with 0 and 1, so the low ids must stay distinct across both classes.
	 */
	private static final int SIG_REQID = 4;
	private static final int SIG_REPLYID = 5;

	/** 
	 * Between client and server this is the service context id that carries
	 * the request signature.
	 *  
	 */
	public static final int RequestId = ((VSCID << VSCID_SHIFT) | SIG_REQID);
	/** 
	 * This is the id of the service context passed by the server back to the client.
	 *  
	 */
	public static final int ReplyId = ((VSCID << VSCID_SHIFT) | SIG_REPLYID);

	/**
	 * Client signing and server verification both use this algorithm, so changing it on one side
	 * makes every verification return false.
	 */
	public static final SignatureAlg DEFAULT_SIGNATURE_ALG = SignatureAlg.SIG_RSA_2048_SHA256;

}
