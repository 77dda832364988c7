package com.dranetor.sdk.plugin.desktop.user;

import com.torvevia.sdk.credential.UserDatasourceReference;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Set;

/**
 * Contract for a user object: name, password policy, groups, profile strings, aliases, favorites,
 * recent documents, locales, alerts and datasource references. Many readers declare SDKException
 * while their setters declare none.
 */
public interface IUserBase
{
    public static final int NAMED = 0;
    public static final int CONCURRENT = 1;
    public static final String KIND = "User";
    public static final String PROGID = "CrystalEnterprise.User";
    
    /**
     * Codes for the actionType argument of getRecentDocuments. RecentDocuments stores whatever
     * value it is given as its action type and does not check it against these constants.
     */
    interface RecentActionType {
        public static final int VIEW = 1;
        public static final int EDIT = 2;
        public static final int SCHEDULE = 3;
    }

    /**
     * Reading the full name may throw SDKException, while setFullName declares no exception, so
     * callers handle failure only on the read side.
     */
    public String getFullName() throws SDKException;

    public void setFullName(String newFullName);

    /**
     * The three password flags (expiry allowed, change at next logon, change allowed) are
     * independent booleans, each with its own setter.
     */
    public boolean isPasswordExpiryAllowed();

    public void setPasswordExpiryAllowed(boolean allowExpire);

    public boolean isPasswordToChangeAtNextLogon();

    public void setPasswordToChangeAtNextLogon(boolean bChangePassword);

    public boolean isPasswordChangeAllowed();

    public void setPasswordChangeAllowed(boolean allowChange);

    public int getConnection();

    public void setConnection(int i);

    public void setNewPassword(String newPassword);

    public void changePassword(String oldPassword, String newPassword);

    public Set getGroups();

    /**
     * Profile strings are keyed by name. Reading and removing a key declare SDKException; setting
     * one does not.
     */
    public String getProfileString(String key) throws SDKException;

    public void setProfileString(String key, String value);

    public void removeProfileString(String key) throws SDKException;

    public IUserAliases getAliases();

    public String getEmailAddress();

    public void setEmailAddress(String emailAddress) throws SDKException;

    /**
     * Returns true if credential type is found
     * 
     * @param credentialType
     *                the secondary credential type
     */
    public boolean hasSecondaryCredential(String credentialType)
            throws SDKException;

    /**
     * Add a secondary credential
     */
    public void addSecondaryCredential(String credentialType, String value)
            throws SDKException;

    /**
     * Remove a secondary credential
     * 
     * @param credentialType
     *                the secondary credential type
     */
    public void removeSecondaryCredential(String credentialType)
            throws SDKException;

    public boolean isAttributeBindingEnabled() throws SDKException;

    public void setAttributeBindingEnabled(boolean enableAttributeBinding);

    /**
     * IDs of the user's favorites folder, inbox and personal category. Each read may throw
     * SDKException.
     */
    public int getFavoritesFolderID() throws SDKException;

    public int getInboxID() throws SDKException;

    public int getPersonalCategoryID() throws SDKException;

    /**
     * Returns the recent-document list for one action type, with codes from RecentActionType.
     */
    public IRecentDocuments getRecentDocuments(int actionType)
            throws SDKException;

    /**
     * The preferred viewing locale and the general locale are separate values with separate
     * setters.
     */
    public Locale getPreferredViewingLocale();

    public Locale getLocale();

    public void setPreferredViewingLocale(Locale locale);

    public void setLocale(Locale locale);

    /**
     * Returns list of excluded Alerts
     */
    public Set<Integer> getExcludedAlerts() throws SDKException;

    /**
     * Returns instance of the IReceivedAlertNotifications
     */
    public IReceivedAlertNotifications getReceivedAlertNotifications()
            throws SDKException;

    public String getLicenseRestrictionCUID();

    public void setLicenseRestrictionCUID(String licenseRestrictionCUID);

    /**
     * Returns a reference to the mapped attributes of the user from the custom
     * plugin side.
     * 
     * @return a reference to the mapped attributes of the user from the custom
     *         plugin side.
     */
    public IMappedAttributes getCustomMappedAttributes();

    /**
     * Returns if the user has custom attributes
     * 
     * @return true if the user has custom attributes. False otherwise.
     */
    public boolean hasCustomMappedAttributes();

    /**
     * Mark a set of InfoObject's SI_ID as this User's favorite.
     */
    public void markAsFavorites(Set<String> IDs) throws SDKException;

    /**
     * Unmark a set of InfoObject's SI_ID as this User's favorite.
     */
    public void unmarkAsFavorites(Set<String> idSet) throws SDKException;

    /**
     * Returns the general purpose read property for this user.
     */
    public String getUserRead(String userReadAccessKey) throws SDKException;

    /**
     * Set the general purpose write property for this user.
     */
    public void setUserRead(String userReadData);

    /**
     * Returns the set of favorite objects for this user.
     * 
     * @throws SDKException
     */
    public Set<String> getFavorites() throws SDKException;

    /**
     * Return a particular datasource reference for this user
     */
    public UserDatasourceReference getDatasourceReference(
            Integer datasourceType, String datasourceName) throws SDKException;

    /**
     * remove a particular datasource reference
     */
    public void removeDatasourceReference(Integer datasourceType,
            String datasourceName) throws SDKException;

    /**
     * add a new datasource reference
     */
    public void addDatasourceReference(Integer datasourceType,
            String datasourceName, UserDatasourceReference datasourceRef)
            throws SDKException;
}
