/*
 * Sets up FSSL security for an ORB. initializeSSL creates the provider class named by a system
 * property (or the default RSA one) and initializes an FSSL manager with it. It then uses
 * CertificateLoader to read CA certificates, client certificates, key data and cert data from
 * files under the configured certificate directory, builds an SSL context with RSA ciphers and
 * makes that context current. When the settings mark an SSL server, it also creates a root POA
 * manager on that context. CertificateLoader keeps each loaded item, so a repeated getter call
 * does not read the file again.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.FSSL;
import com.dranetor.thirdparty.com.ooc.FSSL.FSSLImpl;
import com.dranetor.thirdparty.com.ooc.FSSL.Manager;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerOperations;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.StringTokenizer;

/**
 * utility methods to set up FSSL for an ORB
 */
class SSLConfig
{

   private static final ITrace LOG = TraceManager.getTrace("com.dranetor.enterprise.ocaframework.SSLConfig");

   /** Security provider property  */
   public static final String FSSL_PROVIDER_PROPERTY = "businessobjects.enterprise.FSSLProvider";

   /**
    * Initialize FSSL from the ORB's OCI parameters.  Currently only supports RSA ciphers.
    */
   public void initializeSSL(ORB orb, OCIParameters settings, String[] args)
      throws Exception
   {
      LOG.assertNotNull(orb, "m_orb");
      if (LOG.isDebugEnabled()) LOG.debug("Initializing FSSL");

      Manager fsslManager = null;

      //get the security provider from system properties
      String fsslProvider = System.getProperty(FSSL_PROVIDER_PROPERTY, "com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl");
      FSSLImpl fsslImpl = null;

      try
      {
         // The provider class must extend FSSLImpl and have a no-argument constructor; a load,
         // instantiation or cast failure is logged and rethrown unchanged.
         fsslImpl = (FSSLImpl) ClassLoaderHelper.loadClass(fsslProvider).newInstance();
      }
      catch (Exception ex)
      {
         LOG.warn("Can't load security provider:" + fsslProvider, ex);
         throw ex;
      }

      //initialize the fssl manager
      fsslManager = FSSL.init(orb, args, fsslImpl, settings.getSystemProperties());

      CertificateLoader certificateLoader = new CertificateLoader(settings);

      // CA certificates are loaded before client certificates. Both come from semicolon-separated
      // file lists, and a list with no names throws SSLMissingArgument.
      Certificate[] caCerts = certificateLoader.getCaCerts(fsslManager);

      //always set the ignore bit to false
      CertificateTrustDecider clientPolicy = new CertificateTrustDecider(false, caCerts);

      Certificate[] myCerts = certificateLoader.getClientCerts(fsslManager);

      // create_context returns an int handle. set_context makes it the manager's current context,
      // and the same handle is passed to the POA manager below.
      int context = ((ManagerOperations) fsslManager).create_context(
            myCerts,
            certificateLoader.getKeyData(),
            certificateLoader.getCertData(),
            clientPolicy,
            com.dranetor.thirdparty.com.ooc.FSSL.FSSL.get_RSA_ciphers());
      ((ManagerOperations) fsslManager).set_context(context);

      // Only server settings get a POA manager; a client stops once the context is set.
      if (settings.isSSLServer())
      {
         FSSL.create_poa_manager("RootPOAManager", orb, fsslManager, context, 
               settings.isIIOPServer(),
               settings.getSystemProperties());
      }

   }

   /**
    * Inner class to load the certificates and key files named in the settings.
    */
   class CertificateLoader
   {
      private OCIParameters settings;
      private String certDir;
      private Certificate[] clientCerts = null;
      private Certificate[] caCerts = null;
      private byte[] keyData = null;
      private byte[] certData = null;

      public CertificateLoader(OCIParameters settings)
      {
         this.settings = settings;
         // File names are joined to certDir by plain concatenation, so "certs/" + "ca.der" gives
         // "certs/ca.der"; no separator is added.
         this.certDir = settings.getCertDir();
      }

      Certificate[] getClientCerts(Manager fsslManager) throws OCAFrameworkException
      {
         if (clientCerts == null)
            clientCerts = loadCertificates(fsslManager, settings.getMyCertificate());
         return clientCerts;
      }

      Certificate[] getCaCerts(Manager fsslManager) throws OCAFrameworkException
      {
         if (caCerts == null)
            caCerts = loadCertificates(fsslManager, settings.getTrustedCertificate());
         return caCerts;
      }

      /**
       * Splits on ';', so "a.der;b.der" yields two certificates in that order. StringTokenizer
       * skips empty tokens, so ";;" counts as zero names and throws SSLMissingArgument. A
       * BAD_PARAM from loading or creating a certificate becomes SSLFileOpenError naming the full
       * path.
       */
      private Certificate[] loadCertificates(Manager fsslManager, String filenames) throws OCAFrameworkException
      {
         StringTokenizer tok = new StringTokenizer(filenames, ";");
         int count = tok.countTokens();
         if (count > 0)
         {
            Certificate[] certs = new Certificate[count];
            int i=0;
            while (tok.hasMoreElements())
            {
               String fname = tok.nextToken();
               fname = certDir + fname;
               try {
                  certs[i++] = ((ManagerOperations) fsslManager).create_certificate(FSSL.load_file(fname));
               } catch (BAD_PARAM ex) {
                  throw new OCAFrameworkException.SSLFileOpenError(fname, ex);
               }
            }
            return certs;
         }
         throw new OCAFrameworkException.SSLMissingArgument(filenames);
      }

      /**
       * Read on the first call and kept afterwards; a null key name throws SSLMissingArgument with
       * a null argument.
       */
      byte[] getKeyData() throws OCAFrameworkException
      {
         if (keyData == null)
         {
            String fname = settings.getMyKey();
            if (fname == null) 
               throw new OCAFrameworkException.SSLMissingArgument(fname);
            fname = certDir + fname;
            try {
               keyData = FSSL.load_file(fname);
            } catch (BAD_PARAM ex) {
               throw new OCAFrameworkException.SSLFileOpenError(fname, ex);
            }
         }
         return keyData;
      }

      byte[] getCertData() throws OCAFrameworkException
      {
         if (certData == null)
         {
            // The passphrase setting is used as a file name under certDir, and its bytes are
            // passed to create_context right after the key data.
            String fname = settings.getMyKeyPassphrase();
            if (fname == null) 
               throw new OCAFrameworkException.SSLMissingArgument(fname);
            fname = certDir + fname;
            try {
               certData =  FSSL.load_file(fname);
            } catch (BAD_PARAM ex) {
               throw new OCAFrameworkException.SSLFileOpenError(fname, ex);
            }
         }
         return certData;
      }
   }
}
