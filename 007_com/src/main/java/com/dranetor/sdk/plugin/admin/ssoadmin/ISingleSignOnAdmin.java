package com.dranetor.sdk.plugin.admin.ssoadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Administration of a server's single sign-on service.
 */
public interface ISingleSignOnAdmin
{
    /**
     * @return how long, in seconds, the server keeps a provider's security context cached
     */
    int getProviderContextCacheExpiry() throws SDKException;

    /**
     * @param seconds how long, in seconds, the server keeps a provider's security context cached
     */
    void setProviderContextCacheExpiry(int seconds) throws SDKException;

    /**
     * Writes the changes made through this object to the server.
     */
    void commit() throws SDKException;
}
