package com.dranetor.client.helper;

import java.util.Locale;

/**
 * The identity that a request to the report server is made under: credentials or token, locales,
 * client version, user rights and user groups.
 */
public interface ISecurityContext
{
    void addUserGroup(int userGroupId);

    String getAuthentication();

    String getRptInfoObjectTitle();

    int getClientVersion();

    Locale getLocale();

    Locale getProductLocale();

    Locale getPreferredViewingLocale();

    String getPassword();

    String getServerName();

    String getToken();

    int getUserGroup(int position);

    int getUserGroupCount();

    String getUserName();

    int getUserRights();

    void removeUserGroup(int position);

    void setAuthentication(String authentication);

    void setRptInfoObjectTitle(String rptInfoObjectTitle);

    void setClientVersion(int clientVersion);

    void setLocale(Locale locale);

    void setProductLocale(Locale productLocale);

    void setPreferredViewingLocale(Locale preferredViewingLocale);

    void setPassword(String password);

    void setServerName(String serverName);

    void setToken(String token);

    void setUserName(String userName);

    void setUserRights(int userRights);
}
