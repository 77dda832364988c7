/*
 * Checks request signatures on the server side. For each incoming call, receive_request copies the
 * signature text from the service context with id SignatureInterceptorConstants.RequestId into a
 * thread-local slot. Later, code handling that call on the same thread calls verify_signature or
 * verify_CAD_signature with the expected digest. Verification uses one of two static public keys,
 * read from the PUBLIC_KEY and CAD_PUBLIC_KEY environment variables when the singleton is first
 * created, or installed through the setters. Both checks return false when no signature arrived, a
 * key is missing, or any step fails.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.SigVerifier;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInterceptor;

import java.io.UnsupportedEncodingException;

/**
 * This class verifies the contained signature with the public key.
 */

//keeps two public keys: one for the server, and one for the CAD server
public class SignatureServerRequestInterceptor extends LocalObject implements
		ServerRequestInterceptor {

	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.SignatureServerRequestInterceptor");

	/**
	 * Static and shared by all instances. It stays null until a key is set successfully.
	 */
	static byte[] m_publicKeyBytes;
	public static byte[] get_public_key()
	{
		return m_publicKeyBytes;
	}
	/**
	 * The argument is base64 text. If decoding fails, the exception is swallowed and the
	 * previously stored key is kept.
	 */
	public static void set_public_key( String keyString )
	{
		try {
			byte[] keyBytes = keyString.getBytes("UTF-8");
			m_publicKeyBytes = BCMUtility.base64decode( keyBytes );
		} catch (java.io.UnsupportedEncodingException e) {
		} catch (BCMException ae) {
		}
	}
	static byte[] m_cadPubKeyBytes;
	public static byte[] get_cad_public_key()
	{
		return m_cadPubKeyBytes;
	}
	public static void set_cad_public_key( String keyString )
	{
		try {
			byte[] keyBytes = keyString.getBytes("UTF-8");
			m_cadPubKeyBytes = BCMUtility.base64decode( keyBytes );
		} catch (java.io.UnsupportedEncodingException e) {
		} catch (BCMException ae) {
		}
	}



	/**
	 * Filled for each request in receive_request and read by the verify methods. It only works if
	 * both run on the same thread.
	 */
	private ThreadLocal<String> m_signature = new ThreadLocal<String>();	
	
	
	private static SignatureServerRequestInterceptor m_singleton=null;
	/**
	 * The environment variables are read only when the instance is first created. Keys set later
	 * through the setters replace those values.
	 */
	public synchronized static  SignatureServerRequestInterceptor getSingleton()
	{
		if(m_singleton==null)
		{
			m_singleton=new SignatureServerRequestInterceptor();
			java.util.Map<String, String> env = System.getenv();
			String ppkk = env.get( "PUBLIC_KEY" );
			if( ppkk != null )
				m_singleton.set_public_key( ppkk );
			ppkk = env.get( "CAD_PUBLIC_KEY" );
			if( ppkk != null )
				m_singleton.set_cad_public_key( ppkk );
		}
		return m_singleton;
	}


	public void receive_request_service_contexts(
		 ServerRequestInfo ri)
		throws ForwardRequest {
	}

	public void receive_request(
		com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo ri)
		throws com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest {

		//Get the signature of this call
		m_signature.set( null );

		try
		{
			// Under the portable interceptor rules, a request without this context raises
			// BAD_PARAM, which is caught below and treated as unsigned. The null check covers an
			// ORB that returns null instead.
			com.dranetor.thirdparty.org.omg.IOP.ServiceContext sc = ri.get_request_service_context(SignatureInterceptorConstants.RequestId);
			if (sc == null)
			{
				//There is no signature for this incoming call
				return;
			}
			byte[] bytes = sc.context_data;
            // At least two bytes are needed, because the last byte is the NUL the client appends.
            // A single byte would leave an empty signature.
            if(bytes != null && bytes.length > 1){
            	
                //drop the trailing NUL and decode from UTF-8
                try
                {                	
				    // Drops the trailing NUL. Base64 text is ASCII, so decoding it as UTF-8 gives
				    // the same characters the client encoded.
				    String v= new String(bytes,0,bytes.length-1,"UTF-8");                	
                	m_signature.set( v );                	
                }catch(UnsupportedEncodingException e){                	
                	//we do not have UTF-8, should not happen, ignore
            		if(LOG.isWarnEnabled())
                		LOG.warn("receive_request: converting serializedCall from utf-8 failed", e);                	
                }
            }                
		} 
		catch(BAD_PARAM bp) 
		{
			//There is no signature for this incoming call
			return;
		} 		
		
	}

	/**
	 * Feeds the digest's UTF-8 bytes to a verifier for the shared algorithm, then checks them
	 * against the base64-decoded signature. A null key makes the length access throw, and the
	 * caller turns that into false.
	 */
	private static boolean verify( String digest, String signature, byte[] publicKeyBytes ) throws Exception
	{
		SigVerifier v = BCM.createSignatureVerifier( publicKeyBytes, 0, publicKeyBytes.length, 
				SignatureInterceptorConstants.DEFAULT_SIGNATURE_ALG );

		v.init();
		
		byte[] digestBytes = digest.getBytes("UTF-8");
		v.update(digestBytes, 0, digestBytes.length);
		
        byte[] signatureBase64EncodedBytes = signature.getBytes("UTF-8");
        byte[] signatureBytes = BCMUtility.base64decode( signatureBase64EncodedBytes );

        return v.finish( signatureBytes, 0, signatureBytes.length );
	}
	
	//has a dependency on public keys, this is why the publicKeyBytes has
	//to be passed in
	private boolean verify_sig( String digest, byte[] publicKeyBytes )
	{
		// Reads the signature stored by receive_request for the current call. The slot is not
		// cleared here, so both verify methods can be tried on the same request.
		String signature = m_signature.get();
		if( signature == null )
			return false;
		try {
			// Any exception, including a bad key, bad base64 or a null key, is reported as a
			// failed verification.
			return SignatureServerRequestInterceptor.verify( digest, signature, publicKeyBytes );
		} catch (Exception ign2) {
		}
		return false;
	}

	/**
	 * Checks against the server key on m_publicKeyBytes.
	 */
	public boolean verify_signature( String digest )
	{		
		return verify_sig (digest, m_publicKeyBytes);
	}

	/**
	 * Checks against the CAD key, which pairs with the private key the client interceptor signs
	 * with.
	 */
	public boolean verify_CAD_signature( String digest )
	{		
		return verify_sig (digest, m_cadPubKeyBytes);
	}

	public void send_reply(com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo arg0) {
	}

	public void send_exception(com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo arg0) throws com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest {
	}

	public void send_other(com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo arg0) throws com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest {
	}

	public String name() {
		return "SignatureServerRequestInterceptor";
	}

	/**
	 * Called by the ORB when it shuts down; the interceptor holds nothing to release.
	 */
	public void destroy() {
	}
}
