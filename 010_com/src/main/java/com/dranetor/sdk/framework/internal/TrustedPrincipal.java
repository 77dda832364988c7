package com.dranetor.sdk.framework.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.foundation.commandline.Parameters;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.misc.PlatformHelper;
import com.dranetor.celib.stringhandler.CryptoException;
import com.dranetor.celib.stringhandler.CryptoFactory;
import com.dranetor.celib.stringhandler.StringHandlerException;
import com.dranetor.celib.stringhandler.StrongStringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ITrustedPrincipal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Principal for trusted authentication, whose password is derived from a shared secret.
 */
public class TrustedPrincipal implements ITrustedPrincipal
{
    private static final ILogger LOG = LoggerManager.getLogger(TrustedPrincipal.class);
	/**
	 * Default timeout in millisecond.
	 */
	public static final long DEFAULT_TIMEOUT_MS = 5000;
	
    private static final String SPECIAL_TRUSTED_AUTH_MARKER = "\t!";
    private static final String SEPARATOR = "\t";
    /**
     * Only setSharedSecret, waitForSharedSecret and getSharedSecret touch this value, and they do
     * it under s_secretLock.
     */
    private static String s_sharedSecret = null;
    /**
     * Written and read under the class monitor by the synchronized static methods.
     */
    private static String s_trustedSystemUrl = null;

    /**
     * Waiters block on s_secretCond until a non-empty secret is set. awaitNanos requires this lock
     * to be held.
     */
    private static final Lock s_secretLock = new ReentrantLock();
    private static final Condition s_secretCond = s_secretLock.newCondition();
    private static String s_contentType = null;

    private String m_userName;
    private String m_cmsName;
    private String m_thisSharedSecret;
    private boolean m_hasThisSharedSecret;

    public static final String CONFIG_FILE = "TrustedPrincipal.conf";
    public static final String SHARED_SECRET_PROP_NAME = "SharedSecret";

    // Loads the shared secret from the first line of the configuration file, if one can be found.
    static {
    	final Parameters parameters = Parameters.getInstance();
        String configFilePath = null;
        File file = null;
        
        // A non-empty system property wins. An empty or absent one falls through to the Parameters
        // property. Only the Parameters path gets the platform fallback below.
        String trustedAuthHomePath = System.getProperty("bobj.trustedauth.home");
        if ((trustedAuthHomePath != null) && (trustedAuthHomePath.length() != 0)) {
        	file = generateFile(trustedAuthHomePath);
        } else {        	
            trustedAuthHomePath = parameters.getProperty("bobj.trustedauth.home");
            if ((trustedAuthHomePath != null) && (trustedAuthHomePath.length() > 0)) {
               	file = generateFile(trustedAuthHomePath);
               	// The fallback keeps everything up to and including the last '/' and appends the
               	// platform name. For example, "/opt/app/linux" becomes "/opt/app/" + platform.
               	// With no '/' in the path, only the platform name remains.
               	if ( !(validFile(file))) {
               	   final String basePath = trustedAuthHomePath.substring( 0, trustedAuthHomePath.lastIndexOf("/")+1);
	               final String platform64 = PlatformHelper.getPlatform(false);
                   trustedAuthHomePath = basePath +platform64;
                   file = generateFile(trustedAuthHomePath);
            	}
            }
        }
        
       	// file is still null when neither property is set.
       	configFilePath = (file != null) ? file.getPath() : null;
       	if ( validFile(file) ) {
            try {
            	FileInputStream fis = null;                
                fis = new FileInputStream(file);
                int avail = fis.available();
                byte content[] = new byte[avail];
                fis.read(content);
                
                String line = null;
                
                String contentStr = new String(content, "UTF-8");
                // The first line ends at a CR if there is one. Otherwise it ends at an LF, or it
                // is the whole content. Checking CR first keeps a CRLF ending from leaving a
                // trailing "\r".
                int carrigeReturnIndex = contentStr.indexOf("\r");
                if ( carrigeReturnIndex != -1) {
                	line = contentStr.substring(0, carrigeReturnIndex);
                }
                else {
               	    int lineFeedIndex = contentStr.indexOf("\n");
	                if ( lineFeedIndex != -1) {
	                	line = contentStr.substring(0, lineFeedIndex);
	                }
	                else {
	                	line = contentStr;
	                }
                }
                
                // Everything after the first '=' becomes the secret, and the key before it is
                // ignored. So "SharedSecret=abc" gives "abc", and "a=b=c" gives "b=c".
                int equalSignIndex = line.indexOf("=");
                
                String sharedSecret = null;
                
                if  (equalSignIndex != -1) {
                	sharedSecret = line.substring(equalSignIndex+1);
                }
                else {
                	sharedSecret = line;
                }
                // Set through setSharedSecret so any waiters are signalled. An empty value is
                // stored, but readers treat it as not set.
                setSharedSecret(sharedSecret);                
                fis.close();
               
            } catch (FileNotFoundException e ) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("Shared secret file is not found. File is:" + configFilePath, e);
                }
            } catch (IOException e) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("Shared secret file is not available. File is:" + configFilePath, e);
                }
            }
        } else {
            if (LOG.isWarnEnabled()) {
                LOG.warn("Shared secret file is not found, or is not a file, or couldn't be read. The file is:"+configFilePath );
            }
        }
    }
    
    private static File generateFile(String trustedAuthHomePath)
    {
        final StringBuffer configFilePathBuffer = new StringBuffer();
        configFilePathBuffer.append(trustedAuthHomePath);
        configFilePathBuffer.append(File.separator);
        configFilePathBuffer.append(CONFIG_FILE);
        return new File(configFilePathBuffer.toString());
    }
    
    private static boolean validFile(final File file) {
    	return ( (file !=null) && (file.exists()) && (file.isFile()) && (file.canRead()));    
    }

    /**
     * Creates a TrustedPrincipal with the given user name and cms name.
     * 
     * @param userName The user name.
     * @param cmsName The CMS name.
     */
    public TrustedPrincipal(String userName, String cmsName)  throws SDKException
    {
        m_userName = userName;
        m_cmsName = cmsName;
        // Without its own secret, this principal draws the password from the global shared secret.
        m_hasThisSharedSecret = false;
    }

    /**
     * Creates a TrustedPrincipal with the given user name, cms name, and shared secret.
     * 
     * @param userName The user name.
     * @param cmsName The CMS name.
     * @param sharedSecret The shared secret.
     */
    public TrustedPrincipal(String userName, String cmsName, String sharedSecret)  throws SDKException
    {
        m_userName = userName;
        m_cmsName = cmsName;
        m_hasThisSharedSecret = true;
        m_thisSharedSecret = sharedSecret;
    }

    /**
     * Indicates whether the user name and CMS name supplied in the TrustedPrincipal is equal another object .
     * 
     * @param another The other object to be tested.
     * @return True if the given object is a TrustedPrincipal with the same user name and CMS name, or false if it is not a TrustedPrincipal or does not
     *         have the same user name or CMS name.
     */
    public boolean equals(Object another)
    {
        // Equality uses the user and CMS names only, never the secret. Both names of the other
        // principal must be non-null.
        if (another instanceof TrustedPrincipal
                && ((TrustedPrincipal) another).getName().equals(m_userName)
                && ((TrustedPrincipal) another).getCMSName().equals(m_cmsName))
            return true;
        return false;
    }

    /**
     * Return the user name.
     * 
     * @return The user name.
     */
    public String toString()
    {
        return m_userName;
    }

    /**
     * Returns the hash code for this object which is the user name's hash code.
     * 
     * @return The hash code.
     */
    public int hashCode()
    {
        // Matches equals, since equal principals share a user name. A null user name throws here.
        return m_userName.hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.framework.ITrustedPrincipal#getName()
     */
    public String getName()
    {
        return m_userName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.sdk.framework.ITrustedPrincipal#getCMSName()
     */
    public String getCMSName()
    {
        return m_cmsName;
    }

    /**
     * Generates the password from this principal's shared secret, or from the global one.
     * Returns an empty string if no global secret is set but a trusted system URL is.
     */
	public String getPassword(long timeoutMs, boolean useSHA1Digest) throws SDKException {
		String sharedSecret;
		// A per-instance secret takes precedence. If it is null or empty, that is a config error,
		// with no fallback to the global secret.
		if (m_hasThisSharedSecret) {
			if (isNotSet(m_thisSharedSecret)) {
				LOG.error("Couldn't find shared secret");
				throw new SDKException.TrustedPrincipalConfigError();
			}
			sharedSecret = m_thisSharedSecret;
		} else {
			// The global secret is read without waiting. If it is absent but a trusted system URL
			// is set, an empty password is returned instead of an exception.
			sharedSecret = getSharedSecret(timeoutMs);
			if (isNotSet(sharedSecret)) {
				if ( isTrustedSystemUrlSet() ) {
					return new String();
				} else {
					LOG.error("No shared secret and no trusted system URL to request it");
					throw new SDKException.TrustedPrincipalConfigError();
				}
			}
		}
		
		return generatePassword(sharedSecret, m_userName, useSHA1Digest);
	}
	
	public String getPassword(boolean useSHA1Digest) throws SDKException {
		return getPassword(DEFAULT_TIMEOUT_MS, useSHA1Digest);
	}
	
	/**
	 * Generates the shared token given the shared secret and user name
	 * 
	 * @param sharedSecret The shared secret
	 * @param userName The user name
	 * @param useSHA1Digest Whether to use SHA1 digest or not.
	 * @return The password
	 * @throws SDKException
	 */
	public static String generatePassword(String sharedSecret, String userName, boolean useSHA1Digest)  throws SDKException
	{
		// The time is read once, so the token and the password suffix carry the same value.
		long time = System.currentTimeMillis();
		try {
			StringBuffer password = new StringBuffer();
			// Marks the password as a trusted authentication password.
			password.append(SPECIAL_TRUSTED_AUTH_MARKER);
			String randomString = getRandomString(10);
			// The token is 10 random characters, then the millisecond time in decimal, then the
			// user name. The random part and the time also travel in clear at the end of the
			// password, but the user name does not.
			String token = randomString + Long.valueOf(time).toString();
			// add the user name to this thing...
			token = token + userName;
			
			String encrypted = null;
			byte[] key = null;
			// SHA-1 is paired with 3DES, and SHA-256 with AES. In both cases the key comes from
			// the shared secret through the matching handler.
			if ( useSHA1Digest ) {
				byte[] digest = BCM.digest(token.getBytes("UTF-8"), DigestAlg.SHA1);
				StrongStringHandler crypt = new StrongStringHandler(CryptoFactory.getCrypto("3DES"));
				try {
					key = crypt.makeKey(sharedSecret);
				} catch (StringHandlerException e) {
					if (LOG.isErrorEnabled()) {
						LOG.error("could not prepare key: "+ e.getMessage(), e);
					}
					throw new SDKException.InvalidArg();
				}
				// The digest is base64 text with a trailing NUL character appended before
				// encryption.
				String digestStr = BCMUtility.base64encodeBinaryToText(digest) + '\0';
				encrypted = crypt.pack(digestStr, key); 
			} else {
				byte[] digest = BCM.digest(token.getBytes("UTF-8"), DigestAlg.SHA256);
				StrongStringHandler crypt = new StrongStringHandler(CryptoFactory.getCrypto("AES"));
				try {
					key = crypt.makeKey(sharedSecret);
				} catch (StringHandlerException e) {
					if (LOG.isErrorEnabled()) {
						LOG.error("could not prepare key: "+ e.getMessage(), e);
					}
					throw new SDKException.InvalidArg();
				}
				String digestStr = BCMUtility.base64encodeBinaryToText(digest) + '\0';
				encrypted = crypt.pack(digestStr, key);
			}
			
			// Layout: "\t!" + encrypted + "\t" + random + "\t" + time. The random characters lie
			// in 33..125, so they never include a tab.
			password.append(encrypted);
			password.append(SEPARATOR);
			password.append(randomString);
			password.append(SEPARATOR);
			password.append(Long.valueOf(time).toString());
			return password.toString();
		} catch (SDKException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("message digest error: "+ e.getMessage(), e);
			}
			throw e;
		} catch (StringHandlerException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Encryption error: "+ e.getMessage(), e);
			}
			throw new SDKException.Unexpected();
		} catch (UnsupportedEncodingException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Unsupported encoding: "+ e.getMessage(), e);
			}
			throw new SDKException.Unexpected();
		} catch (BCMException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("BCM error: "+ e.getMessage(), e);
			}
			throw new SDKException.Unexpected();
		}
	}
	
    public String getPassword() throws SDKException
    {
    	return getPassword(false);
    }

    // get random string of printable ASCII characters
    private static String getRandomString(int length) {
    	StringBuffer buff = new StringBuffer();
    	for(int i=0; i < length; i++) {
    		int i1;
			try {
				int rand = BCM.random();
				// Makes the random value non-negative so the modulo below gives an offset.
				i1 = rand >= 0 ? rand : rand * -1;
			} catch (UnexpectedError unexpectedError) {
                throw new CryptoException.InternalCryptographicLibraryException(unexpectedError);
			}
			// For a non-negative i1 the result lies in 33..125. For example, i1 = 200 gives 33 +
			// 200 % 93 = 33 + 14 = 47.
			int val = 33 + i1 % 93;
    		buff.append((char) val);
    	}
    	return buff.toString();
    }

    /**
     * Set the trusted system URL.
     * 
     * @param urlString The URL; it must use HTTPS.
     * @param contentType The content type.
	 * @throws SDKException.InvalidArg if the URL is malformed or not HTTPS
     */
	public synchronized static void setTrustedSystemUrl(String urlString, String contentType) throws SDKException {
		try {
			URL url = new URL(urlString);
			// java.net.URL lowercases the scheme, so "HTTPS" passes. On rejection the previous URL
			// and content type stay in place.
			if (!url.getProtocol().contentEquals("https")) {
				LOG.info("URL must be HTTPS: " + urlString);
				throw new SDKException.InvalidArg();
			}
			LOG.info("New trusted system URL: " + urlString + ", content-type: " + contentType);
			// The URL and content type change together inside the class monitor.
			s_trustedSystemUrl = urlString;
			s_contentType = contentType;
		} catch (MalformedURLException e) {
			LOG.error("Invalid URL: "+ urlString, e);
			throw new SDKException.InvalidArg(e);
		}
	}

    /**
     * Get the trusted system URL.
     * 
     * @return The trusted system URL, or null if none is set.
     */
    public synchronized static String getTrustedSystemUrl()
    {
        return s_trustedSystemUrl;
    }

    /**
     * Whether the Trusted System URL is set.
     * 
     * @return True if it is set.
     */
    private synchronized static boolean isTrustedSystemUrlSet()
    {
        // An empty URL counts as not set.
        return !isNotSet(s_trustedSystemUrl);
    }

    /**
     * Get the content type set together with the trusted system URL.
     * 
     * @return The content type.
     */
    public synchronized static String getContentType()
    {
        return s_contentType;
    }

    /**
     * Set the shared secret. This method sets the secret and signals the condition on which waitForSharedSecret might be waiting.
     * 
     * @param secret The shared secret to use from now on.
     */
    public static void setSharedSecret(String secret)
    {
        LOG.info("New shared secret for trusted authentication");
        s_secretLock.lock();
        try {
            s_sharedSecret = secret;
            // Every waiter wakes up and rechecks. After an empty secret they go back to waiting.
            s_secretCond.signalAll();
        } finally {
            s_secretLock.unlock();
        }
    }

    /**
     * Wait for a shared secret.
     * 
     * @param timeoutMs The timeout in milliseconds.
     * @return The shared secret if it arrives in time, or null.
     */
	public static String waitForSharedSecret(long timeoutMs) {
		s_secretLock.lock();
		try {
			// Called with s_secretLock held, which awaitNanos requires.
			internalWaitForSharedSecret(timeoutMs);
			if (isNotSet(s_sharedSecret)) {
				return null;
			}
			// Returns a copy taken while the lock is still held.
			return new String(s_sharedSecret);
		} finally {
			s_secretLock.unlock();
		}
	}

    /**
     * Wait for a shared secret for the default timeout.
     * 
     * @return The shared secret if it arrives in time, or null.
     */
	public static String waitForSharedSecret() {
		return waitForSharedSecret(DEFAULT_TIMEOUT_MS);
	}

    /**
     * Wait on the shared secret condition variable for the given amount of time or until a secret becomes available.
     * 
     * @param timeoutMs The maximum time to wait in milliseconds.
     */
	private static void internalWaitForSharedSecret(long timeoutMs) {
		// For example, 5000 ms becomes 5,000,000,000 ns. A zero or negative timeout skips waiting
		// entirely.
		long remainingNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
		// awaitNanos returns the time left, so spurious wakeups and empty secrets resume with the
		// remainder. An interrupt does not end the wait early; the elapsed time is subtracted and
		// waiting continues.
		while ((remainingNanos > 0) && isNotSet(s_sharedSecret)) {
			long startTimeNanos = System.nanoTime();
			try {
				remainingNanos = s_secretCond.awaitNanos(remainingNanos);
			} catch (InterruptedException e) {
				long elapsedNanos = System.nanoTime() - startTimeNanos;
				remainingNanos -= elapsedNanos;
			}
		}
	}
	
    /**
     * Get the shared secret if one is already available, without waiting.
     * 
     * @param timeoutMs Not used.
     * @return The shared secret, or null if there is none.
     */
	private static String getSharedSecret(long timeoutMs) {
		String sharedSecret = null;
		s_secretLock.lock();
		try {
			// An empty secret is treated like none and yields null.
			if (isSet(s_sharedSecret)) {
				sharedSecret = new String(s_sharedSecret);
			}
		} finally {
			s_secretLock.unlock();
		}
		
		// If there is no dynamic secret available, return null.
		return sharedSecret;
	}

	/**
	 * Tells us whether the string is defined, i.e., the string object exists and is not empty.
	 * 
	 * @param s The string.
	 * @return true if the string is defined, and false otherwise.
	 */
	private static boolean isSet(String s) {
		return (s != null && !s.isEmpty());
	}

	/**
	 * Tells us whether the string is not defined, i.e., the string object is null or empty.
	 * 
	 * @param s The string.
	 * @return true if the string is not defined, and false otherwise.
	 */
	private static boolean isNotSet(String s) {
		return !isSet(s);
	}
}
