/*
 * Signs outgoing remote calls. The calling thread first stores a digest string with set_digest,
 * and a private key is installed once for the whole process through set_cad_private_key. When the
 * request is sent, send_request signs the digest's UTF-8 bytes, base64-encodes the signature,
 * appends a NUL byte, and attaches the result as a service context with id
 * SignatureInterceptorConstants.RequestId. The digest is then cleared, so each digest is consumed
 * by one request. With no key or no digest, requests go out unsigned, and every other interception
 * hook does nothing.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInterceptor;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;

/**
 * Signs the digest of outgoing requests with the CAD private key and
 * attaches the signature as a request service context.
 */
public class SignatureClientRequestInterceptor extends LocalObject implements ClientRequestInterceptor{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.SignatureClientRequestInterceptor");
	
    /**
     * The digest is kept per thread, so threads sharing the singleton each sign only the digest
     * they set themselves.
     */
    private ThreadLocal<String> m_digest = new ThreadLocal<String>();	

	/**
	 * Static and shared by all instances. While it is null, send_request adds no signature at all.
	 */
	static byte[] m_cadPrivKeyBytes; 
	public static void set_cad_private_key(byte[] prikey)
	{
		m_cadPrivKeyBytes= prikey;
	}
	

	/**
	 * Must be called on the same thread, and before the remote call whose request should carry the
	 * signature.
	 */
	public void set_digest(String dig)
	{
		m_digest.set(dig);
	}

	
	public String get_digest()
	{
		return m_digest.get();
	}

	private static SignatureClientRequestInterceptor m_singleton=null;
	/**
	 * Creates the instance lazily on first call. Synchronization ensures concurrent first callers
	 * get the same object.
	 */
	public synchronized static  SignatureClientRequestInterceptor getSingleton()
	{
		if(m_singleton==null)
			m_singleton=new SignatureClientRequestInterceptor();
		return m_singleton;
	}

	
	public void receive_exception(com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo arg0) throws com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest {
	}

	public void receive_other(ClientRequestInfo arg0) throws ForwardRequest {
	
	}

	public void receive_reply(com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo arg0) {
		
	}

	public void send_poll(com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo arg0) {
	}

	public void send_request(ClientRequestInfo cri) throws ForwardRequest {
		if( m_cadPrivKeyBytes == null )
			return;
		
		String Digest = m_digest.get();
		
		// An absent or empty digest leaves the request unsigned; an empty digest is also not
		// cleared.
		if( Digest == null || Digest.length() == 0 ){
			/* No digest to sign for this call */
				return;
		}
		
		
		
		byte[] digest = null;
		try {
			digest = Digest.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e1) {
			LOG.error("encoding digest to string failed. JVM does not support UTF-8?!");
			return;
		}
		
		byte[] signatureBytesBase64 = null;
		
		try {
			
	        // The algorithm comes from SignatureInterceptorConstants.DEFAULT_SIGNATURE_ALG, which
	        // the server side also uses to verify.
	        byte[] signatureBytes = BCM.sign(digest, m_cadPrivKeyBytes, SignatureInterceptorConstants.DEFAULT_SIGNATURE_ALG);

	        signatureBytesBase64 = BCMUtility.base64encode(signatureBytes);
	        try {
				// the signature is sent NUL-terminated
				StringBuilder ss = new StringBuilder( new String( signatureBytesBase64, "US-ASCII") );
				ss.append( '\0' );
				// Base64 output is pure ASCII, so this round trip only adds one byte. For a
				// 256-byte RSA-2048 signature, that is 344 base64 characters plus the NUL, giving
				// 345 bytes; the server strips that last byte before decoding.
				signatureBytesBase64 = ss.toString().getBytes("US-ASCII");
			} catch (java.io.UnsupportedEncodingException e) {
				LOG.error("encoding signature to string failed. JSM does not suport ASCII?!");
				return;
			}
		
		
		} catch (BCMException e) {
			// On a signing failure, the request goes out unsigned and the digest stays set on this
			// thread.
			LOG.error(e);
			return;
		}
		

		
		com.dranetor.thirdparty.org.omg.IOP.ServiceContext scr = new com.dranetor.thirdparty.org.omg.IOP.ServiceContext();
		scr.context_id = SignatureInterceptorConstants.RequestId;
		scr.context_data = signatureBytesBase64;

		// Passing true replaces any service context with the same id that is already on this
		// request, instead of raising an error.
		cri.add_request_service_context(scr, true);
		

		// The digest is cleared only after a signature has been attached, so a later call on this
		// thread is not signed with a stale digest.
		m_digest.set( null );
		
	}


	public String name() {
		return "SignatureClientRequestInterceptor";
	}

	/**
	 * Called by the ORB when it shuts down; the interceptor holds nothing to release.
	 */
	public void destroy() {
	}
}
