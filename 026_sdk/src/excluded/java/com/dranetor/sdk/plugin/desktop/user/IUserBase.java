/*
 * Declares what a user object offers: its name, email, locales and password rules, its groups,
 * aliases, favorites and recent documents, and named profile strings and secondary credentials.
 * The int constants supply values for the connection mode and the recent-document action type, and
 * nothing in the interface checks them. Many getters declare SDKException, but none of the set
 * methods do.
 */
package com.dranetor.sdk.plugin.desktop.user;

import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Set;

public interface IUserBase {
    String KIND = "User";
    String PROGID = "CrystalEnterprise.User";
    // Values for getConnection / setConnection
    int NAMED = 0;
    int CONCURRENT = 1;

    String getFullName() throws SDKException;

    void setFullName(String fullName);

    boolean isPasswordExpiryAllowed();

    void setPasswordExpiryAllowed(boolean allowed);

    boolean isPasswordToChangeAtNextLogon();

    void setPasswordToChangeAtNextLogon(boolean mustChange);

    boolean isPasswordChangeAllowed();

    void setPasswordChangeAllowed(boolean allowed);

    int getConnection();

    void setConnection(int connection);

    /**
     * Takes no old password, unlike changePassword below, which takes both the current and the new
     * one.
     */
    void setNewPassword(String newPassword);

    void changePassword(String oldPassword, String newPassword);

    /**
     * A raw Set whose element type is not declared, so callers cast each element.
     */
    Set getGroups();

    String getProfileString(String name) throws SDKException;

    void setProfileString(String name, String value);

    void removeProfileString(String name) throws SDKException;

    IUserAliases getAliases();

    String getEmailAddress() throws SDKException;

    void setEmailAddress(String emailAddress);

    boolean hasSecondaryCredential(String name) throws SDKException;

    void addSecondaryCredential(String name, String credential) throws SDKException;

    void removeSecondaryCredential(String name) throws SDKException;

    boolean isAttributeBindingEnabled() throws SDKException;

    void setAttributeBindingEnabled(boolean enabled);

    int getFavoritesFolderID() throws SDKException;

    int getInboxID() throws SDKException;

    int getPersonalCategoryID() throws SDKException;

    IRecentDocuments getRecentDocuments(int actionType) throws SDKException;

    Locale getPreferredViewingLocale();

    Locale getLocale();

    void setPreferredViewingLocale(Locale locale);

    void setLocale(Locale locale);

    Set<Integer> getExcludedAlerts() throws SDKException;

    IReceivedAlertNotifications getReceivedAlertNotifications() throws SDKException;

    String getLicenseRestrictionCUID();

    void setLicenseRestrictionCUID(String cuid);

    IMappedAttributes getCustomMappedAttributes();

    boolean hasCustomMappedAttributes();

    /**
     * Favorites are identified by CUID strings and passed as a set, so several can be marked in
     * one call.
     */
    void markAsFavorites(Set<String> cuids) throws SDKException;

    void unmarkAsFavorites(Set<String> cuids) throws SDKException;

    String getUserRead(String key) throws SDKException;

    void setUserRead(String value);

    Set<String> getFavorites() throws SDKException;

    /**
     * These constants count from 1, not 0, and are plain ints, so any int still compiles where one
     * is expected.
     */
    public static interface RecentActionType {
        int VIEW = 1;
        int EDIT = 2;
        int SCHEDULE = 3;
    }
}
