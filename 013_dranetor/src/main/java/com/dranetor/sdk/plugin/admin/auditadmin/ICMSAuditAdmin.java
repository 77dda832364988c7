package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Each set/is pair switches auditing of one kind of event on or off. In CMSAuditAdmin, each pair
 * reads and writes a single server property whose key is the decimal string of a fixed event id,
 * for example 0x10000 + 1 = 65537 giving "65537". A method added here needs its own id and key
 * there. Both methods of a pair must use the same key, or a value that is set will not be the
 * value that is read back. Every method can throw SDKException.
 */
public interface ICMSAuditAdmin 
{
	/**
	 * Set auditing of CMS concurrent logon succeeded events
	 * @param succeeded  boolean to specify auditing
	 */
	void setConcurrentLogonSucceeded(boolean succeeded) throws SDKException;
	
	/**
	 * Get auditing of CMS concurrent logon succeeded events
	 * @return		true if auditing is enabled of CMS concurrent logon succeeded events;
	 * 					false otherwise
	 */
	boolean isConcurrentLogonSucceeded() throws SDKException;
	
	/**
	 * Set auditing of CMS namedUserLogon succeeded events
	 * @param succeeded  boolean to specify auditing
	 */
	void setNamedLogonSucceeded(boolean succeeded) throws SDKException;

	/**
	 * Get auditing of CMS namedUserLogon succeeded events
	 * @return		true if auditing is enabled of CMS namedUserLogon succeeded events;
	 * 					false otherwise
	 */
	boolean isNamedLogonSucceeded() throws SDKException;

	/**
	 * Set auditing of CMS logon failed events
	 * @param failed  boolean to specify auditing
	 */
	void setLogonFailed(boolean failed) throws SDKException;

	/**
	 * Get auditing of CMS loginFailed events
	 * @return		true if auditing is enabled of CMS loginFailed events;
	 * 					false otherwise
	 */
	boolean isLogonFailed() throws SDKException;

	/**
	 * Set auditing of CMS userLogoff events
	 * @param logoff  boolean to specify auditing
	 */
	void setUserLogoff(boolean logoff) throws SDKException;

	/**
	 * Get auditing of user logoff events
	 * @return		true if auditing is enabled of user logoff events;
	 * 					false otherwise
	 */
	boolean isUserLogoff() throws SDKException;

	/**
	 * Set auditing of password changed events
	 * @param changed  boolean to specify auditing
	 */
	void setPasswordChanged(boolean changed) throws SDKException;

	/**
	 * Get auditing of password changed events
	 * @return		true if auditing is enabled of passwordChanged events;
	 * 					false otherwise
	 */
	boolean isPasswordChanged() throws SDKException;

	/**
	 * Set auditing of folder creation events
	 * @param creation  boolean to specify auditing
	 */
	void setFolderCreation(boolean creation) throws SDKException;

	/**
	 * Get auditing of folder creation events
	 * @return		true if auditing is enabled of folder creation events;
	 * 					false otherwise
	 */
	boolean isFolderCreation() throws SDKException;


	/**
	 * Set auditing of folder deletion events
	 * @param deletion  boolean to specify auditing
	 */
	void setFolderDeletion(boolean deletion) throws SDKException;

	/**
	 * Get auditing of folder deletion events
	 * @return		true if auditing is enabled of folder deletion events;
	 * 					false otherwise
	 */
	boolean isFolderDeletion() throws SDKException;


	/**
	 * Set auditing of folder modification events
	 * @param modification  boolean to specify auditing
	 */
	void setFolderModification(boolean modification) throws SDKException;

	/**
	 * Get auditing of folder modification events
	 * @return		true if auditing is enabled of folder modification events;
	 * 					false otherwise
	 */
	boolean isFolderModification() throws SDKException;


	/**
	 * Set auditing of job incomplete events
	 * @param incomplete  boolean to specify auditing
	 */
	void setJobIncomplete(boolean incomplete) throws SDKException;

	/**
	 * Get auditing of job incomplete events
	 * @return		true if auditing is enabled of job incomplete events;
	 * 					false otherwise
	 */
	boolean isJobIncomplete() throws SDKException;
}
