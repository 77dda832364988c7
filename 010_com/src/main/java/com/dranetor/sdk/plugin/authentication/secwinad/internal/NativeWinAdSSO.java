/*
 * Loads the native WinAD SSO library once and hands out a single shared instance whose native
 * methods do the login work. getInstance lazily loads the library and runs initializePackage under
 * the class lock. releaseInstance runs terminatePackage and clears the instance, so a later
 * getInstance starts again. s_initState records the outcome, and FAILED makes later getInstance
 * calls throw without retrying unless releaseInstance resets it.
 */
package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.OutputStream;

public class NativeWinAdSSO
{

	private static final ILogger LOG = LoggerManager.getLogger(NativeWinAdSSO.class);

	enum InitState { UNINITIALIZED,  INITIALIZED, FAILED };
	static private InitState s_initState = InitState.UNINITIALIZED;
	static private NativeWinAdSSO s_instance = null;
	static final private String LIBRARY_NAME = "secWinADJni";

	private NativeWinAdSSO()
	{
	}


	private native int initializePackage();
	private native int terminatePackage();

	public native int setClientParameters( SecWinADParameters secWinADParameters, int clientType );

	public native int startLogin(String user, String password, String defaultDomain, OutputStream  krbSessionKey);

	public native int continueLogin (byte[] token, OutputStream krbSessionKey );



	private synchronized static void initialize()
	{
		if( s_initState == InitState.UNINITIALIZED )
		{
			try
			{
				System.loadLibrary(LIBRARY_NAME);
				s_instance = new NativeWinAdSSO();
			}
			catch (Exception | UnsatisfiedLinkError ex )
			{
				LOG.error("cannot load library " + LIBRARY_NAME, ex );
				// A load failure leaves s_instance null, so releaseInstance cannot reset this
				// FAILED state.
				s_initState = InitState.FAILED;
				throw new UnsupportedOperationException("Native WinAD SSO is not available");
			}

			if( s_instance != null )
			{
				int status = s_instance.initializePackage();
				if( status != 0 )
				{
					// Here s_instance stays set, so releaseInstance still calls terminatePackage
					// and returns the state to UNINITIALIZED.
					s_initState = InitState.FAILED;
					LOG.error("Cannot initialize native WinAd SSO (status " + status + ")");
					throw new UnsupportedOperationException("Initialization of native WinAD SSO failed");
				}
				s_initState = InitState.INITIALIZED;
			}
		}
	}

	static synchronized NativeWinAdSSO getInstance()
	{
		if (s_initState == InitState.UNINITIALIZED)
			initialize();
		if( s_initState == InitState.INITIALIZED )
			return s_instance;
		// Reached on calls after a failed initialization, since initialize is only attempted from
		// UNINITIALIZED.
		throw new UnsupportedOperationException("Native WinAD SSO not available");
	}

	static void releaseInstance()
	{
		if( s_instance != null )
		{
			synchronized (NativeWinAdSSO.class)
			{
				if( s_instance != null )
				{
					if( s_initState != InitState.UNINITIALIZED )
					{
						int status = s_instance.terminatePackage();
						if( status != 0 )
						{
							LOG.error("Cannot terminate native WinAd SSO (status " + status + ")");
						}
						s_initState = InitState.UNINITIALIZED;
					}
					s_instance = null;
				}
			}
		}
	}
}
