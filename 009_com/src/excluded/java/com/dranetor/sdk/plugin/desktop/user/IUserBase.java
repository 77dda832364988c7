package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * 
 * Represents an object that has security principles, that can login, etc.
 * It is useful for an object in which its the authentication and authorization
 * attributes are integral to its "makeup".
 */
public interface IUserBase
{

	/** Connection type of a NAMED user */
	int NAMED = 0;

	/** Connection type of a CONCURRENT user */
	int CONCURRENT = 1;

	/**
	 * Password for the user has a run-time expiry
	 * @return true if the password for this user is allowed to expire;
	 * false otherwise
	 */
	boolean isPasswordExpiryAllowed();
	
	/**
	 * Password for the user for this user should expire
	 * @param allowExpiry true if the password for this user should be allowed to expire;
	 * false otherwise
	 */
	void setPasswordExpiryAllowed(boolean allowExpiry);
	
	/**
	 * Password for the user needs to be changed at next logon
	 * @return true if the password for this user should require a change at next logon time
	 * false otherwise
	 */
	boolean isPasswordToChangeAtNextLogon();
	
	/**
	 * Password for the user needs to be changed at next  logon
	 * @param changeTimeForPwd true if the password for this user should require a change at next logon time;
	 * false otherwise
	 */
	void setPasswordToChangeAtNextLogon(boolean changeTimeForPwd);
	
	/**
	 * Password for the user can be changed
	 * @return true if the password for this user can be changed; false otherwise
	 */
	boolean isPasswordChangeAllowed();
	
	/**
	 * Password change is allowed for this user
	 * @param allowPwdChange true if the password change is allowed;
	 * false otherwise
	 */
	void setPasswordChangeAllowed(boolean allowPwdChange);
	
	/**
	 * This is to indicate whether this user is a CONCURRENT user or a NAMED
	 * user.<br>
	 * <br>
	 * <code>IUserBase.NAMED</code> - NAMED user <br>
	 * <code>IUserBase.CONCURRENT</code> - CONCURRENT user <br>
	 * 
	 * @return CONCURRENT if this is a CONCURRENT user IUserBase.NAMED if it is a NAMED user
	 */
	int getConnection();
	
	/**
	 * This is to indicate whether this user is a CONCURRENT user or a NAMED
	 * user.<br>
	 * <br>
	 * <code>IUserBase.NAMED</code> - NAMED user <br>
	 * <code>IUserBase.CONCURRENT</code> - CONCURRENT user <br>
	 * 
	 * @param concurrent  
	 */
	void setConnection(int concurrent);

	/**
	 * Gets the full name for logon.
	 * 
	 * @return The full name of the information object's owner
	 * @throws SDKException - thrown when the propertyID can't be found in the property bag
	 */
	String getFullName() throws SDKException;

	/**
	 * Sets the full name for logon.
	 * @param name - name for this object
	 */
	void setFullName(String name);

	/**
	 * Sets the new password. 
	 * @param password - The new password.
	 */
	void setNewPassword(String password);

	/**
	 * Changes the password. 
	 * @param oldPassword - The old password.
	 * @param newPassword - The new password.
	 */
	void changePassword(String oldPassword, String newPassword);

	/**
	 * A list of groups to which this object belongs.
	 * @return A java.util.Set object with 0 or more IInfoObject objects, representing the groups that this user belongs to
	 */
	Set getGroups();

	/**
	 * Gets the profile value
	 * @param strKey the profile key to get
	 * @return the value of the profile key
	 * @throws SDKException Profile value not found
	 */
	String getProfileString(String strKey) throws SDKException;

	/**
	 * Sets a generic profile attribute for this user.
	 * @param key the profile key to set
	 * @param value the value of the profile key
	 */
	void setProfileString(String key, String value);

	/**
	 * Removes a generic profile attribute for this user.
	 * @param key the profile key to remove
	 * @throws SDKException Profile value not found
	 */
	void removeProfileString(String key) throws SDKException;

	/**
	 * Gets the list of user aliases associated with this IUser.
	 * @return IUserAliases The list of user aliases
	 */
	IUserAliases getAliases();

	/**
	 * Is true if secondary credentials exists for the authentication type specified.
	 * @param authType The authentication type
	 * @return boolean True if secondary credentials exist for the authType specified or false if they don't. 
	 * @throws SDKException Thrown when an error occurs during the retrieval of the property bag or the property is null. 
	 */
	boolean hasSecondaryCredential(String authType) throws SDKException;

	/**
	 * Adds secondary credentials for the authentication type specified.
	 * @param authType The authentication type 
	 * @param credential The credentials
	 * @throws SDKException Thrown when an error occurs during the retrieval of the property bag or the property is null. 
	 */
	void addSecondaryCredential(String authType, String credential) throws SDKException;

	/**
	 * Removes secondary credentials for the authentication type specified.
	 * @param authType The authentication type 
	 * @throws SDKException Thrown when an error occurs during the retrieval of the property bag or the property is null.
	 */
	void removeSecondaryCredential(String authType) throws SDKException;

	/**
	 * Gets the e-mail address for the user.
	 * @return the e-mail address for the user.
	 * @throws SDKException Thrown if the property is not supported or there is 
	 *                      an error retrieving the value
	 */
	String getEmailAddress() throws SDKException;

	/**
	 * Sets the e-mail address for the user.
	 * @param s E-mail address to use for the user
	 */
	void setEmailAddress(String s);

	/**
	 * Whether attribute binding is enabled
	 * @returns boolean whether attribute binding is enabled. Will return false
	 * if attribute library not installed.
	 * @throws SDKException Thrown if the propertyID can't be found in the property bag
	 */
	boolean isAttributeBindingEnabled() throws SDKException;

	/**
	 * Whether attribute binding is enabled. Has no effect if attribute library
	 * not installed.
	 * @param b boolean whether attribute binding is enabled
	 */
	void setAttributeBindingEnabled(boolean b);

}
