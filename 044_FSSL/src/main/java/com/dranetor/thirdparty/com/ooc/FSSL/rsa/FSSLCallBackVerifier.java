/*
 * Decides during an SSL handshake whether the peer's certificate chain is accepted. It asks a
 * TrustDecider when one is given and falls back to the library's own verifier otherwise. A missing
 * chain is accepted only when the context allows anonymous ciphers.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.Logger;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.external.CertVerifier;

import java.security.Principal;
import java.util.Calendar;
import java.util.Date;

/**
 * Certificate verifier that delegates the trust decision to a
 * <code>TrustDecider</code>, if one is set.
 */
public class FSSLCallBackVerifier extends CertVerifier
{

  TrustDecider decider_;
  Logger logger_;
  
  private boolean m_useAnon;
  
  
  public FSSLCallBackVerifier(TrustDecider decider, boolean useAnonCiphers, Logger logger)
  {
      super();
      decider_ = decider;
      logger_ = logger;
      m_useAnon = useAnonCiphers;
  }
  
  public int verifyCertificate(SSLParams sslParams,
                               X509Certificate[] certificates,
                               CipherSuite cipherSuite)
                                       throws AlertException, SSLException
  {
      if(certificates == null)
      {
          // A peer without certificates gets 0 when anonymous ciphers were requested and -1
          // otherwise.
          return m_useAnon ? 0 : -1;          
      }
      
      if (decider_ == null)
      {
          return super.verifyCertificate(sslParams, certificates, cipherSuite);
      }
      else
      {
          // Each library certificate is wrapped in a Certificate_impl so the decider sees the FSSL
          // interface; a DER failure while wrapping throws DATA_CONVERSION.
          Certificate[] chain = new Certificate_impl[certificates.length];

          for (int i = 0; i < certificates.length; ++i)
          {
              X509Certificate x509cert =
                  certificates[i];

              chain[i] = new Certificate_impl(x509cert, logger_);
          }

          boolean decision = decider_.is_trusted(chain);

          // The decider's answer maps to 1 for trusted and -1 for rejected.
          return decision ? 1 : -1;
      }
  }
  
  
  public Principal[] getTrustedPrincipalsArray()
  {
      // Advertises no trusted principals.
      return new Principal[0];
  }

  private boolean dateCheck(X509Certificate cert)
  {
      Date notBefore = cert.getStartDate();
      Date notAfter = cert.getEndDate();
      Date now = CALENDAR.getTime();
      // An instant equal to either bound passes, since only a time strictly before or strictly
      // after the bounds fails.
      if (now.before(notBefore))
      {
          return false;
      }

      if (now.after(notAfter))
      {
          return false;
      }

      return true;
  }
  
  static private final Calendar CALENDAR = Calendar.getInstance();

}
