package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The server group that the processing of an object should use, and how strictly (the choice).
 */
public interface IProcessingServerGroupInfo
{
    public int getProcessingServerGroupChoice() throws SDKException;

    public void setProcessingServerGroupChoice(int serverGroupChoice);

    public int getProcessingServerGroup() throws SDKException;

    public void setProcessingServerGroup(int serverGroup);
}
