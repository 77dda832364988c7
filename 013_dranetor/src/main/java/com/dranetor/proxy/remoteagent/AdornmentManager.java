package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Called by a ServerAgentManager around the opening and closing of its server agent, so that what
 * hangs on the agent (the document's state on the server) can be set up and torn down.
 */
public interface AdornmentManager
{
    public void preCreateServerAgent(boolean trace) throws ReportSDKException;

    public void initServerAgent(boolean trace) throws ReportSDKException;

    public void postCreateServerAgent(boolean trace) throws ReportSDKException;

    public void preCloseServerAgent() throws ReportSDKException;

    public void uninitServerAgent() throws ReportSDKException;

    public void postCloseServerAgent() throws ReportSDKException;
}
