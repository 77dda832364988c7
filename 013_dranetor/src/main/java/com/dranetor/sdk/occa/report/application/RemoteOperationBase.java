package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CommandPacket;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerCommand;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.session.Session;

/**
 * Base for operations that send commands to the remote agent.
 */
abstract class RemoteOperationBase extends ControllerBase
{

    private Session session=null;


    RemoteOperationBase()
    {
    }

    /**
     * A null command throws IllegalArgumentException. A CommandPacket is reused as is, so its
     * remote agent, synchronous flag and session are overwritten; any other command is wrapped in
     * a new packet.
     */
    void dispatchRequest(ServerCommand commandToDispatch, boolean synchronous) throws ReportSDKException
    {
        if (commandToDispatch == null)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            Object rc = null;
            CommandPacket toDispatch;
            if (commandToDispatch instanceof CommandPacket)
            {
                toDispatch = (CommandPacket)commandToDispatch;
            }
            else
            {
                toDispatch = new CommandPacket();
                toDispatch.setCommand(commandToDispatch);
            }

            toDispatch.setRemoteAgent(this.getRemoteAgent());
            toDispatch.setSynchronous(synchronous);
            // The session is null until setSession is called.
            toDispatch.setSession(this.session);
            toDispatch.execute();
        }
    }


    Session getSession()
    {
        return session;
    }


    void setSession(Session session)
    {
        this.session=session;
    }

    /**
     * Call the RA method to get the results and throw them away and then return the count of results.  Throws ReportSDKServerException
     * with an invalid remote agent HRESULT if the remote agent isn't set correctly.
     */    
    int drainResults() throws ReportSDKException
    {
        int i = 0;
        if (this.getRemoteAgent() == null)
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217387,
                    SDKResourceManager.getString("Error_RemoteAgentNotSet",
                            this.getLocale()));
        }

        int count = 0;
        // The count is read once, so nextResult runs exactly that many times before the flush. The
        // return value is the result count at entry, 0 when there are none.
        int resultCount = this.getRemoteAgent().getResultCount();
        while (count < resultCount)
        {
            this.getRemoteAgent().nextResult();
            ++count;
        }

        this.getRemoteAgent().flushResults();
        return count;
    }

    /**
     * Call the RA method to get the results and then throw the results away.  Throws ReportSDKServerException
     * with an invalid remote agent HRESULT if the remote agent isn't set correctly.
     */
    void skipResults(int count) throws ReportSDKException
    {
        if (this.getRemoteAgent() == null)
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217387,
                    SDKResourceManager.getString("Error_RemoteAgentNotSet",
                            this.getLocale()));
        }

        // This flushes first and then skips count results; zero or a negative count skips none.
        this.getRemoteAgent().flushResults();

        while (count > 0)
        {
            this.getRemoteAgent().skipResult();
            --count;
        }

    }
    
    ResultInfo fetchResult(com.dranetor.proxy.remoteagent.BaseRequest baseRequest) throws ReportSDKException
    {
        // The request's numeric ID and options go along with the request itself. A null request
        // throws NullPointerException here.
        return sendRequest(baseRequest.getRequestID().value(), baseRequest.getOptions(), baseRequest);
    }
    
}
