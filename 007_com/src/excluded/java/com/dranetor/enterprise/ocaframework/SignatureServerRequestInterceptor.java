/*
 * Server-side CORBA request interceptor that lets later code on the same thread check a signature
 * sent by the caller. At receive_request it reads the service context with id RequestId, strips
 * the trailing NUL and keeps the text in a per-thread slot. verify_signature then checks a
 * caller-supplied digest against that text with the public key that getSingleton loads once from
 * the PUBLIC_KEY environment variable. The key is static and shared; the signature is per thread.
 * The other interception points do nothing.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.SigVerifier;
import com.torvevia.bcm.SignatureAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInterceptor;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SignatureServerRequestInterceptor extends LocalObject implements ServerRequestInterceptor
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.SignatureServerRequestInterceptor");
  /**
   * Stays null until set_public_key succeeds; verify then fails on it, and verify_signature
   * reports that as false.
   */
  static byte[] m_publicKeyBytes;
  /**
   * Per thread, so the signature read in receive_request is the one verify_signature sees on that
   * same thread.
   */
  private ThreadLocal<String> m_signature = new ThreadLocal<String>();

  private static SignatureServerRequestInterceptor m_singleton;

  static public byte[] get_public_key() 
  {
    return m_publicKeyBytes;
  }

  static public void set_public_key(String publicKey) 
  {
    try
    {
      // The key arrives as base64 text; if encoding or decoding throws, the previously stored key
      // is kept unchanged.
      byte[] publicKeyUTF8 = publicKey.getBytes("UTF-8");
      m_publicKeyBytes = BCMUtility.base64decode(publicKeyUTF8);
    }
    catch (UnsupportedEncodingException e)
    {
    }
    catch (BCMException e)
    {
    }
  }

  
  static public SignatureServerRequestInterceptor getSingleton()
  {
    // Only the first call creates the instance and reads PUBLIC_KEY; later calls return it without
    // rereading the environment.
    if (m_singleton == null)
    {
      m_singleton = new SignatureServerRequestInterceptor();
      Map<String, String> env = System.getenv();
      String publicKey = env.get("PUBLIC_KEY");
      if (publicKey != null)
        set_public_key(publicKey);
    }
    
    return m_singleton;
  }
  
  public void receive_request_service_contexts(ServerRequestInfo ri) throws ForwardRequest
  {
  }

  public void receive_request(ServerRequestInfo ri) throws ForwardRequest
  {
    // Cleared first so a signature left by an earlier request on this thread is not reused when
    // this request carries none.
    m_signature.set(null);
    try
    {
      /* Get the signature service context of the request */
      ServiceContext sc = ri.get_request_service_context(SignatureInterceptorConstants.RequestId);
      if (sc == null)
        return;

      byte[] bytes = sc.context_data;
      // The data ends with a NUL terminator, so one byte or fewer holds no signature; for example
      // 5 bytes "abcd\0" yield "abcd".
      if (bytes == null || bytes.length <= 1)
        return;

      try
      { 
        /* remove trailing \0 */ 
        m_signature.set(new String(bytes, 0, bytes.length-1, "UTF-8"));
      }
      catch (UnsupportedEncodingException e) 
      { 
        if (LOG.isWarnEnabled())
           LOG.warn("receive_request: converting serializedCall from utf-8 failed", e);
      }
    }
    catch (BAD_PARAM e)
    {
    }
  }

  static private final SignatureAlg DEFAULT_SIGNATURE_ALG = SignatureAlg.SIG_RSA_2048_SHA256;
  
  private static boolean verify(String digest, String signature) throws Exception
  {
    // A new verifier is built on every call over the whole key array, using the RSA 2048 SHA256
    // algorithm constant.
    SigVerifier verifier = BCM.createSignatureVerifier(m_publicKeyBytes, 0, m_publicKeyBytes.length, DEFAULT_SIGNATURE_ALG);
    
    verifier.init();
    byte[] sigUTF8 = digest.getBytes("UTF-8");
    verifier.update(sigUTF8, 0, sigUTF8.length);
    // The digest is verified as its UTF-8 bytes, while the signature is base64 text decoded to raw
    // bytes before finish.
    byte[] sigUTF81 = signature.getBytes("UTF-8");
    byte[] sigBytes = BCMUtility.base64decode(sigUTF81);
    return verifier.finish(sigBytes, 0, sigBytes.length);
  }
 
  /**
   * Returns false when no signature was captured for this thread, and also on any exception from
   * verify, such as a missing key or bad base64.
   */
  public boolean verify_signature(String digest)
  {
    String signature = m_signature.get();
    if (signature == null)
      return false;

    try
    {
      return verify(digest, signature);
    }
    catch (Exception e)
    {
        return false;
    }
  }
  
  public void send_reply(ServerRequestInfo ri)
  {
  }

  public void send_exception(ServerRequestInfo ri) throws ForwardRequest
  {
  }

  public void send_other(ServerRequestInfo ri) throws ForwardRequest
  {
  }

  public String name()
  {
    return "SignatureServerRequestInterceptor";
  }

}
