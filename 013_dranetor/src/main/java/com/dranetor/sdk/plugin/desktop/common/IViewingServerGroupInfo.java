package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The server group that the viewing of an object should use, and how strictly (the choice).
 */
public interface IViewingServerGroupInfo
{
    public int getViewingServerGroupChoice() throws SDKException;

    public void setViewingServerGroupChoice(int serverGroupChoice);

    public int getViewingServerGroup() throws SDKException;

    public void setViewingServerGroup(int serverGroup);
}
