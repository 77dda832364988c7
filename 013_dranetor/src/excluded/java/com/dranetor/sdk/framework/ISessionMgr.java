package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

/**
 * Manages sessions with the Crystal Reports Platform.
 * <p>
 * This interface provides access to a conversation with the Crystal Reports
 * Server Platform.
 * 
 *  
 */
public interface ISessionMgr {
	/**
	 * Obtains the list of installed authentication plugins names.
	 */
	public abstract String[] getInstalledAuthIDs();
	
    /**
     * Sets SOCKS proxy for this process.
     *
     * @param socks the SOCKS proxy URI to use.
     */
    public void setSOCKSURI(String socks);

    /**
	 * Starts an enterprise session (connection to the Crystal Reports server)
	 * based on user information.
	 * 
	 * @param _entName
	 *            - APS location or CMS location. e.g., "hostname:port"
	 * @param _authType
	 *            - e.g. "secEnterprise"
	 * @return the session
	 * @exception com.dranetor.sdk.exception.SDKException
	 */
	public abstract IEnterpriseSession logon(String _entName, String _userName,
			String _passWord, String _authType) throws SDKException;

	/*
	 * Tokens
	 */

	/**
	 * Logs on to the Crystal Reports Server Platform with a token and returns
	 * access to the session.
	 * 
	 * @return information about the session
	 * @exception SDKException
	 * @see com.dranetor.sdk.occa.security.ILogonTokenMgr
	 */
	public abstract IEnterpriseSession logonWithToken(String _token)
			throws SDKException;

	/**
     * @param clsid input string that is the CLSID of the plugin 
     * @return the name of the plugin
     */
	public abstract String nameFromProgID(String clsid);
}
