package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * Provides methods for administering the user information object type.
 */
public interface IUser
{

    // constants
    public static final int NAMED = 0;
    /**
     * Values for getConnection and setConnection. NAMED corresponds to SI_NAMEDUSER true and
     * CONCURRENT to false; setConnection changes nothing for any other value.
     */
    public static final int CONCURRENT = 1;

    /**
     * Retrieves the user's full name
     */
    String getFullName() throws SDKException;

    /**
     * Sets the user's full name
     */
    void setFullName(String fullName);

    /**
     * Returns the state of whether password expiry is allowed or not.
     */
    boolean isPasswordExpiryAllowed();

    /**
     * Sets the setting of whether password expiry is allowed or not.
     */
    void setPasswordExpiryAllowed(boolean passwordExpiryAllowed);

    /**
     * Gets the setting of whether the password should be changed at the next logon.
     */
    boolean isPasswordToChangeAtNextLogon();

    /**
     * Sets the setting of whether the password should be changed at the next logon.
     */
    void setPasswordToChangeAtNextLogon(boolean passwordToChangeAtNextLogon);

    /**
     * Returns the state of password change allowed.
     */

    boolean isPasswordChangeAllowed();

    /**
     * Sets the password change allowed.
     */
    void setPasswordChangeAllowed(boolean passwordChangeAllowed);

    /**
     * Retrieves the connection property.
     */
    int getConnection();

    /**
     * Sets the connection property.
     */
    void setConnection(int conn);

    /**
     * Sets a new password for the user.
     */
    void setNewPassword(String newPassword);

    /**
     * Changes the current password for the user.
     */
    void changePassword(String oldPassword, String newPassword);

    /**
     * Returns a set of the users groups.
     */
    Set getGroups();

    /**
     * Retrieves the user's profile string
     */
    String getProfileString(String key) throws SDKException;

    /**
     * Sets the user's profile string
     */
    void setProfileString(String key, String value);

    /**
     * Returns the collection of user aliases
     */
    IUserAliases getAliases();

    /**
     * Gets the user's e-mail address.
     */
    String getEmailAddress() throws SDKException;

    /**
     * Sets the user's e-mail address.
     */
    void setEmailAddress(String email);

}
