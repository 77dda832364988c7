package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.ICMSAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * CMS audit flags, each stored as a server property keyed by a decimal event id. Every getter
 * reads the same key that its matching setter writes, so the two must change together.
 */
public class CMSAuditAdmin extends AbstractServiceAdmin implements ICMSAuditAdmin
{

	/**
	 * Ids are this base plus a fixed offset from 1 to 10. Changing the base or an offset changes
	 * every key sent to the server.
	 */
	private static final int CMS_BASE_ID = 0x10000;
	/**
	 * Each offset is fixed per event. Reordering these lines while keeping the values changes
	 * nothing, but editing a value points the accessor at a different server setting.
	 */
	private static final int CMS_CONCURRENT_LOGON_ID = CMS_BASE_ID + 1;
	private static final int CMS_NAMED_LOGON_ID = CMS_BASE_ID + 2;
	private static final int CMS_LOGON_FAILED_ID = CMS_BASE_ID + 3;
	private static final int CMS_USER_LOGOFF_ID = CMS_BASE_ID + 4;
	private static final int CMS_PASSWORD_CHANGED_ID = CMS_BASE_ID + 5;
	private static final int CMS_FOLDER_CREATION_ID = CMS_BASE_ID + 6;
	private static final int CMS_FOLDER_DELETION_ID = CMS_BASE_ID + 7;
	private static final int CMS_FOLDER_MODIFICATION_ID = CMS_BASE_ID + 8;
	private static final int CMS_JOB_INCOMPLETE_ID = CMS_BASE_ID + 9;
	private static final int CMS_RESERVED_ID = CMS_BASE_ID + 10;

	/**
	 * Keys are registered under the decimal form of the ids: 0x10000 = 65536, so concurrent logon is "65537",
	 * password changed is "65541", and job incomplete is "65545".
	 */
	private static final Integer CMS_CONCURRENT_LOGON_PROP = PropertyIDs.define(Integer.toString(CMS_CONCURRENT_LOGON_ID));
	private static final Integer CMS_NAMED_LOGON_PROP = PropertyIDs.define(Integer.toString(CMS_NAMED_LOGON_ID));
	private static final Integer CMS_LOGON_FAILED_PROP = PropertyIDs.define(Integer.toString(CMS_LOGON_FAILED_ID));
	private static final Integer CMS_USER_LOGOFF_PROP = PropertyIDs.define(Integer.toString(CMS_USER_LOGOFF_ID));
	private static final Integer CMS_PASSWORD_CHANGED_PROP = PropertyIDs.define(Integer.toString(CMS_PASSWORD_CHANGED_ID));
	private static final Integer CMS_FOLDER_CREATION_PROP = PropertyIDs.define(Integer.toString(CMS_FOLDER_CREATION_ID));
	private static final Integer CMS_FOLDER_DELETION_PROP = PropertyIDs.define(Integer.toString(CMS_FOLDER_DELETION_ID));
	private static final Integer CMS_FOLDER_MODIFICATION_PROP = PropertyIDs.define(Integer.toString(CMS_FOLDER_MODIFICATION_ID));
	private static final Integer CMS_JOB_INCOMPLETE_PROP = PropertyIDs.define(Integer.toString(CMS_JOB_INCOMPLETE_ID));
	private static final Integer CMS_RESERVED_PROP = PropertyIDs.define(Integer.toString(CMS_RESERVED_ID));

	/**
	 * Get auditing of CMS concurrent logon succeeded events  
	 * @return		true if auditing is enabled of CMS concurrent logon succeeded events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isConcurrentLogonSucceeded() throws SDKException
	{
		return getBoolProp(CMS_CONCURRENT_LOGON_PROP);
	}

	/**
	 * Set auditing of CMS concurrent logon succeeded events  
	 * @param succeeded  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setConcurrentLogonSucceeded(boolean succeeded) throws SDKException
	{
		// Writes the same key that isConcurrentLogonSucceeded reads.
		setServerProperty(CMS_CONCURRENT_LOGON_PROP, succeeded);
	}

	/**
	 * Get auditing of CMS namedUserLogon succeeded events  
	 * @return		true if auditing is enabled of CMS namedUserLogon succeeded events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isNamedLogonSucceeded() throws SDKException
	{
		return getBoolProp(CMS_NAMED_LOGON_PROP);
	}

	/**
	 * Set auditing of CMS namedUserLogon succeeded events  
	 * @param succeeded  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setNamedLogonSucceeded(boolean succeeded) throws SDKException
	{
		setServerProperty(CMS_NAMED_LOGON_PROP, succeeded);
	}

	/**
	 * Get auditing of CMS loginFailed events 
	 * @return		true if auditing is enabled of CMS loginFailed events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isLogonFailed() throws SDKException
	{
		return getBoolProp(CMS_LOGON_FAILED_PROP);
	}

	/**
	 * Set auditing of CMS logon failed events  
	 * @param failed  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setLogonFailed(boolean failed) throws SDKException
	{
		// Logon failed has offset 3, between named logon (2) and user logoff (4).
		setServerProperty(CMS_LOGON_FAILED_PROP, failed);
	}

	/**
	 * Get auditing of user logoff events  
	 * @return		true if auditing is enabled of user logoff events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isUserLogoff() throws SDKException
	{
		return getBoolProp(CMS_USER_LOGOFF_PROP);
	}

	/**
	 * Set auditing of user logoff events  
	 * @param logoff  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setUserLogoff(boolean logoff) throws SDKException
	{
		setServerProperty(CMS_USER_LOGOFF_PROP, logoff);
	}

	/**
	 * Get auditing of password changed events  
	 * @return		true if auditing is enabled of passwordChanged events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isPasswordChanged() throws SDKException
	{
		return getBoolProp(CMS_PASSWORD_CHANGED_PROP);
	}

	/**
	 * Set auditing of password changed events  
	 * @param changed  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setPasswordChanged(boolean changed) throws SDKException
	{
		setServerProperty(CMS_PASSWORD_CHANGED_PROP, changed);
	}


	/**
	 * Get auditing of folder creation events 
	 * @return		true if auditing is enabled of folder creation events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isFolderCreation() throws SDKException
	{
		return getBoolProp(CMS_FOLDER_CREATION_PROP);
	}

	/**
	 * Set auditing of folder creation events  
	 * @param creation  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setFolderCreation(boolean creation) throws SDKException
	{
		setServerProperty(CMS_FOLDER_CREATION_PROP, creation);
	}

	/**
	 * Get auditing of folder deletion events 
	 * @return		true if auditing is enabled of folder deletion events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isFolderDeletion() throws SDKException
	{
		return getBoolProp(CMS_FOLDER_DELETION_PROP);
	}

	/**
	 * Set auditing of folder deletion events  
	 * @param deletion  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setFolderDeletion(boolean deletion) throws SDKException
	{
		setServerProperty(CMS_FOLDER_DELETION_PROP, deletion);
	}

	/**
	 * Get auditing of folder modification events 
	 * @return		true if auditing is enabled of folder modification events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isFolderModification() throws SDKException
	{
		return getBoolProp(CMS_FOLDER_MODIFICATION_PROP);
	}

	/**
	 * Set auditing of folder modification events  
	 * @param modification  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setFolderModification(boolean modification) throws SDKException
	{
		setServerProperty(CMS_FOLDER_MODIFICATION_PROP, modification);
	}

	/**
	 * Get auditing of job incomplete events 
	 * @return		true if auditing is enabled of job incomplete events;
	 * 					false otherwise
	 * @throws SDKException if there is a problem 
	 */
	public boolean isJobIncomplete() throws SDKException
	{
		return getBoolProp(CMS_JOB_INCOMPLETE_PROP);
	}

	/**
	 * Set auditing of job incomplete events  
	 * @param incomplete  boolean to specify auditing
	 * @throws SDKException if there is a problem 
	 */
	public void setJobIncomplete(boolean incomplete) throws SDKException
	{
		// Job incomplete has offset 9, the highest id used by any accessor here.
		setServerProperty(CMS_JOB_INCOMPLETE_PROP, incomplete);
	}
}
