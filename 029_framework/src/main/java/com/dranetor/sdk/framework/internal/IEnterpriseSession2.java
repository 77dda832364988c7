/*
 * Declares the session view that ISessionMgr2 hands out. It carries the same cluster, server,
 * service, user and locale queries as IEnterpriseSession, but has no authentication server name or
 * version and no active cluster member list. Logon tokens are served through ILogonTokenMgr2, and
 * the single logoff is split into a session call and a component call. SessionMgr2 gets these
 * sessions by casting what CEFactory builds, so that object must implement this interface as well
 * as IEnterpriseSession.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.sdk.cluster.IClusterInformation;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ILogonTokenMgr2;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

public interface IEnterpriseSession2
{
    public String getCMSName();

    public int getEnterpriseVersion() throws SDKException;

    public String[] getClusterMembers() throws SDKException;

    public String getClusterName();

    public IPluginMgr getPluginManager() throws SDKException;

    public IClusterInformation getClusterInformation() throws SDKException;

    public String[] getServerNames() throws SDKException;

    /**
     * This interface defines no service type constants, so callers pass IEnterpriseSession's
     * values: 0 for all services, 1 for admin services.
     */
    public String[] getServiceNames(String servername, int serviceType) throws SDKException;

    public Object getService(String serviceName, String serverName) throws SDKException;

    public Object getService(String serviceName) throws SDKException;

    public IProperties getSystemInfoProperties() throws SDKException;

    public IUserInfo getUserInfo() throws SDKException;

    public String getSerializedSession() throws SDKException;

    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    public boolean isUserDefaultLocale() throws SDKException;

    public void setUserDefaultLocale() throws SDKException;

    public Locale getLocale() throws SDKException;

    public void setLocale(Locale locale) throws SDKException;

    public Locale getEffectivePreferredViewingLocale() throws SDKException;

    public String getSessionCUID() throws SDKException;

    public boolean isNewSession();

    /**
     * Takes the place of IEnterpriseSession.getLogonTokenMgr and returns the ILogonTokenMgr2 type
     * instead of ILogonTokenMgr.
     */
    ILogonTokenMgr2 getLogonTokenMgr2() throws SDKException;

    /**
     * Together with logoffComponent, this replaces the single logoff() of IEnterpriseSession.
     */
    void logoffSession();

    void logoffComponent();
}
