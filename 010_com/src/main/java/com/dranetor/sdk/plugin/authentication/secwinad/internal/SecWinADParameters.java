package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 *	Structure that holds the parameters used to configure the native
 * 	WinAdSSO subsystem
 */
public class SecWinADParameters
{
	//
	// Symbols for parameters
	//
	static final public int SI_AVAIL 			= PropertyIDs.SI_AVAIL;
	static final public int SI_DEFAULT_DOMAIN 	= PropertyIDs.SI_DEFAULT_DOMAIN;
	static final public int SI_SSO_ENABLED		= PropertyIDs.SI_SSO_ENABLED;
	static final public int SI_KERBEROS_ENABLED = PropertyIDs.SI_KERBEROS_ENABLED;
	static final public int SI_CACHE_SECCONTEXT = PropertyIDs.SI_CACHE_SECCONTEXT;
	static final public int SI_SERVER_SSPI_SPN  = PropertyIDs.SI_SERVER_SSPI_SPN;


	//
	// Current parameters
	//
	public int		m_AVAIL = 0;
	public String	m_DEFAULT_DOMAIN;
	public boolean	m_SSO_ENABLED;
	public boolean	m_KERBEROS_ENABLED;
	public boolean	m_CACHE_SECCONTEXT;
	public String	m_SERVER_SSPI_SPN;


	/**
	 * Zero means no SSO vendor has been provided.
	 */
	public int		m_SSO_VENDOR = 0;

	/**
	 * Needs m_AVAIL between -1 and 1 and both strings set. The boolean flags are not checked, and
	 * the default m_AVAIL of 0 passes.
	 */
	public boolean isInitialized()
	{

		return ( -1 <= m_AVAIL && m_AVAIL <= 1 &&
				m_DEFAULT_DOMAIN != null &&
				m_SERVER_SSPI_SPN != null );
	}


	//
	// Check that the SSO vendor has been provided
	//
	public boolean isSSOVendorSet()
	{
		return (m_SSO_VENDOR != 0);
	}


	//
	// Check that all SSO parameters have been provided
	//
	public boolean areSSOParamsComplete()
	{
		// The vendor is the only SSO parameter checked here.
		return (
				isSSOVendorSet());
	}
}
