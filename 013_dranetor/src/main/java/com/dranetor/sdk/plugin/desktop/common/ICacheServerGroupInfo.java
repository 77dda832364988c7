package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The server group that the cache of an object should use, and how strictly (the choice).
 */
public interface ICacheServerGroupInfo
{
    public int getCacheServerGroupChoice() throws SDKException;

    public void setCacheServerGroupChoice(int serverGroupChoice);

    public int getCacheServerGroup() throws SDKException;

    public void setCacheServerGroup(int serverGroup);
}
