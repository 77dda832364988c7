/*
 * Read and update access to one user's account data: authentication method, password expiry and
 * change, named profile strings, secondary credentials per key, description, numeric ID and name,
 * each call able to throw SDKException.
 */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * This interface provides methods to access information about the currently logged on user.
 */
public interface IUserInfo {

    String getAuthenMethod() throws SDKException;

    long getPasswordExpiry() throws SDKException;

    void setPassword(String oldPassword, String newPassword) throws SDKException;

    /**
     * getProfileString and setProfileString work on the same profile key.
     */
    String getProfileString(String profile) throws SDKException;

    void setProfileString(String profile, String value) throws SDKException;

    String getSecondaryCredential(String scalpname) throws SDKException;

    void setSecondaryCredential(String scalpname, String data) throws SDKException;

    String getUserDesc() throws SDKException;

    int getUserID() throws SDKException;

    String getUserName() throws SDKException;

}
