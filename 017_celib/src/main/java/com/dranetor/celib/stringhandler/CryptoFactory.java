package com.dranetor.celib.stringhandler;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * Factory for the supported CryptoSystems.
 * 
 * The factory itself is responsible for loading up and initializing all the
 * crypto systems it can handle.
 */
public final class CryptoFactory
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.celib.stringhandler.CryptoFactory");
    private static CryptoSystem s_crypt3DES;
    private static CryptoSystem s_cryptAES;
    private static boolean s_initialized = false;
    private static Object s_lock = new Object();
    
    private static void init()
    {
		try
		{
			s_crypt3DES = new Crypto3DES();
			s_cryptAES = new CryptoAES();
		}
		catch (Throwable t)
		{
			LOG.warn("init(): couldn't load 3DES/AES", t);
		}    	
    }
    
	/**
	 * Gets the specified CryptoSystem.
	 * @param system The name of the system.  Should be either "3DES" or "AES".
	 * @return either the instance of the system that was requested, or null if
	 * the system named cannot be found.
	 */
	public static CryptoSystem getCrypto(final String system)
	{
		
    
		synchronized(s_lock)
		{
			if (!s_initialized)
			{
				init();
				s_initialized = true;  // initialize only once
			}
		}
		if ("3DES".equalsIgnoreCase(system))
		{
			return s_crypt3DES;
		}
		else if ("AES".equalsIgnoreCase(system))
		{
			return s_cryptAES;			
		}
		else
		{
			// We don't recognize this as a crypto system, return null
			return null;
		}
	}
    
    
	public static CryptoSystem getAESCrypto()
	{
		return getCrypto("AES");
	}
    
    
	public static CryptoSystem get3DESCrypto()
	{
		return getCrypto("3DES");
	}
}
