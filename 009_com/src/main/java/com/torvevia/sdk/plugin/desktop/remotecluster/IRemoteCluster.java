package com.torvevia.sdk.plugin.desktop.remotecluster;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A remote cluster that objects are replicated from or to: where it is and how to log on to it.
 */
public interface IRemoteCluster extends IInfoObject
{
    public void setClusterURI(String uri);

    public String getClusterURI() throws SDKException;

    public void setUserName(String userName);

    public String getUserName() throws SDKException;

    public void setPassword(String password);

    public boolean isPasswordSet();

    public boolean isPasswordNotEmpty();

    public void setCMS(String cms);

    public String getCMS() throws SDKException;

    public void setAuthType(String authType);

    public String getAuthType() throws SDKException;

    public ICleanupOptions getCleanupOptions() throws SDKException;
}
