package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 * Extends the IServer interface by adding public methods but at the same time
 * hiding non-GA methods from the IServer public API.
 */
public interface IInternalServer extends IServer
{
    /**
     * Callers holding only an IServer must cast to reach these methods.
     */
    void setRequiresRestart(boolean restart);
    IAdministrator getServerAdminFromServer() throws SDKException;
}
