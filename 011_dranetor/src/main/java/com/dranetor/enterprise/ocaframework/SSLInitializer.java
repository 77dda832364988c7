package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.FSSL;
import com.dranetor.thirdparty.com.ooc.FSSL.FSSLImpl;
import com.dranetor.thirdparty.com.ooc.FSSL.Manager;
import com.dranetor.thirdparty.com.ooc.FSSL.ManagerOperations;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.util.StringTokenizer;

/**
 * This class helps initialize SSL (Secure Socket Layer).  You configure SSL settings
 * using SslSettings.  Then you call SSL initializer with the SslSettings, the ORB to
 * be configured, and the command line arguments for the ORB.
 *
 */
class SSLInitializer
{
	/**
	 * This class loads the contents of files into byte buffers so that they
	 * can be used by the FSSL API.
	 * 
	 */
	class SSLCertificateLoader
	{
		/**
		 * 
		 * @param config SslSettings instance, which has the settings for this 
		 *                         object.
		 */
		public SSLCertificateLoader(SslSettings config)
		{
			this.config = config;
			// Filenames are joined to this directory by plain string concatenation, so it has to
			// end in a path separator for the joined paths to resolve.
			basePath = config.getCertDir(); 
		}
		
		/**
		 * Load the CA Certificates listed in the sslCert parameter.
		 *@param manager FSSL Manager for this server
		 *@return array of certificates corresponding to each CA certificate file
		 */

		Certificate[] loadCaCertificates(Manager manager) throws OCAFrameworkException
		{
			// The array is cached only after every file loaded. A failed load throws before the
			// assignment, so the next call tries all files again.
			if (caCertificates == null)
			{//lazy loading.
				caCertificates = loadCertificates(manager, config.getSslCert());
			}
			return caCertificates;
		}
		
		/**
		 * Load the Server Certificates listed in the trustedCert parameter.
		 *@param manager FSSL Manager for this server
		 *@return array of certificates corresponding to each Server 
		 *                                certificate file
		 */
		Certificate[] loadServerCertificates(Manager manager)
			throws OCAFrameworkException
		{
			if (serverCertificates == null)
			{//lazy loading.
				serverCertificates = loadCertificates(manager, config.getTrustedCert());
			}
			return serverCertificates;
		}
		
		/**
		 *Load a collection of FSSL certificates, given the file names for the certificates.
		 *@param manager - FSSL manager for this server
		 *@param filenames - the names of the files that hold the certificates.  Separate names
		 *                   are delimited in the string by ;.
		 *@return An array of Cerificates containing the certificates in the files.
		 */
		private Certificate[] loadCertificates(Manager manager, String filenames)
			throws OCAFrameworkException
		{
			// StringTokenizer drops empty tokens, so "a;;b" names two files. An empty string or
			// one made only of ';' gives zero tokens and ends in SSLMissingArgument.
			StringTokenizer fileTokenizer = new StringTokenizer(filenames, ";");
			int numCertificates = fileTokenizer.countTokens();

			if (numCertificates > 0)
			{
				Certificate[] certificates = new Certificate[numCertificates];
				
				int i = 0;//index into array
				while (fileTokenizer.hasMoreElements())
				{
					String filename = fileTokenizer.nextToken();
					filename = basePath + filename;
					try
					{
						//create the array of certificates by pulling in each certificate in sequence
						certificates[i++] = ((ManagerOperations)manager).create_certificate(FSSL.load_file(filename));
					}
					catch(com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM e)
					{// couldn't open the file, so the parameter must be bad....
						// One unreadable file aborts the whole list; no partially filled array is
						// returned or cached.
						throw new OCAFrameworkException.SSLFileOpenError(filename, e);
					}
				}
				
				return certificates;
			}
			else //numCertificates <=0
			{
				throw new OCAFrameworkException.SSLMissingArgument(filenames);
			}
		}
		
		/**
		 *Load the bytes from the key file
		 *@return the byte buffer that has the key file
		 */
		byte[] loadKeyFile() throws OCAFrameworkException
		{
			// The bytes are cached after the first successful read. A failure leaves the field
			// null, so a later call retries.
			if (keyFileBytes == null)
			{//lazy loading
				String filename = config.getSslKey();
				if (filename != null)
				{
					filename = basePath + filename;
					try
					{//attempt to load the key file
						keyFileBytes = FSSL.load_file(filename);
					}
					catch (BAD_PARAM e)
					{//file open error
						throw new OCAFrameworkException.SSLFileOpenError(filename, e);
					}
				}
				else
				{//filename == null, missing argument
					// filename is always null here, so the exception carries no name.
					throw new OCAFrameworkException.SSLMissingArgument(filename);
				}
			}
			return keyFileBytes;
		}

		/**
		 *Load the bytes from the password file.
		 *@return the byte buffer that has the password file
		 */
		byte[] loadPasswordFile() throws OCAFrameworkException
		{
			if (passwordFileBytes == null)
			{//lazy loading
				String filename = config.getPassphrase();
				if (filename != null)
				{
					filename = basePath + filename;
					try
					{//attempt to load the password file
						// The password file is read with the trimming loader, unlike the key file
						// and the certificates.
						passwordFileBytes = FSSL.load_file_trim(filename);
					}
					catch (com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM e)
					{//file open error
						throw new OCAFrameworkException.SSLFileOpenError(filename, e);
					}
				}
				else 
				{//filename == null, missing argument
					throw new OCAFrameworkException.SSLMissingArgument(filename);
				}
			}
			return passwordFileBytes;
		}

		private SslSettings config;
		private String      basePath;
		
		/**cached values of the files, in case they are asked for again. */
		private byte[]        passwordFileBytes = null;
		private byte[]        keyFileBytes = null;
		private Certificate[] caCertificates = null;
		private Certificate[] serverCertificates = null;

	}

	/**
	 * Initializes FSSL on the given orb, creates the SSL context from the
	 * certificates, key and passphrase named in the settings, and creates the
	 * SSL POA manager when SSL is enabled.
	 * 
	 * @param orb orb to be modified
	 * @param sslSet configuration info for ssl
	 * @param cmdArgs command line args passed in to ORB.init
	 * 
	 */
	public void initSSL(ORB orb, SslSettings sslSet, String[] cmdArgs) throws Exception
	{
		log.assertNotNull(orb, "m_orb");//throws assertion failure if orb not set
		
		if (log.isDebugEnabled())
		{
			log.debug("Initializing FSSL");
		}
		Manager manager = null;
		FSSLImpl securityProvider = null;

		//setup the security provider.  By default use the RSA impl
		String securityProviderName = System.getProperty(FSSL_PROVIDER_PROPERTY, "com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl");

		try
		{
			// The class named by the system property must extend FSSLImpl. A wrong name, a failed
			// instantiation or a failed cast is logged and rethrown, and FSSL is never
			// initialized.
			securityProvider = (FSSLImpl) ClassLoaderHelper.loadClass(securityProviderName)
					.newInstance();
		}
		catch (Exception e)
		{
			log.warn("Can't load security provider:" + securityProviderName, e);
			throw e;
		}
		
		// Must run before any certificate is loaded, because certificates are created through the
		// manager returned here.
		manager = FSSL.init(orb, cmdArgs, securityProvider, sslSet.getProperties());
		
		//create an loader instance to help us load up the file from disk.
		SSLCertificateLoader helper = new SSLCertificateLoader(sslSet);
		
		// Loaded ahead of create_context because the trust decider needs them. They come from the
		// trustedCert setting, while the CA list comes from sslCert.
		Certificate[] serverCertificates = helper.loadServerCertificates(manager);
		// Arguments are evaluated left to right: CA certificates, then the key, then the password.
		// The first missing or unopenable file throws before a context exists, but FSSL.init has
		// already run on the orb.
		int context = ((ManagerOperations)manager).create_context(
			helper.loadCaCertificates(manager), 
			helper.loadKeyFile(),
			helper.loadPasswordFile(),
			new CertificateTrustDecider(false, serverCertificates),
			FSSL.get_RSA_ciphers());

		((ManagerOperations)manager).set_context(context);

		// The second flag passed below comes from isSslDisabled(), a separate setting from the one
		// tested here.
		if (sslSet.isSslEnabled())
		{//only create the SSL POA manager when SSL is enabled
			FSSL.create_poa_manager(
				"RootPOAManager",
				orb,
				manager,
				context,
				sslSet.isSslDisabled(), 
				sslSet.getProperties());
		}
	}

	/**
	 * initialize this with the log.
	 */
	private static final com.dranetor.celib.trace.ILogger log = 
		com.dranetor.celib.trace.LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.SSLConfig");

	/** set this system property to specify the name of the fssl provider */
	public static final String FSSL_PROVIDER_PROPERTY = 
		"businessobjects.enterprise.FSSLProvider";		
}
