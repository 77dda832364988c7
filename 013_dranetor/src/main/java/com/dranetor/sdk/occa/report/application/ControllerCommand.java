package com.dranetor.sdk.occa.report.application;

import com.dranetor.commands.Command;
import com.dranetor.commands.CommandCaller;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.proxy.remoteagent.ServerCommand;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * An operation that a controller runs through its agent manager: the change is applied and queued
 * on the manager; with apply set, the queue (this change and the ones queued before it) is sent to
 * the server at once. Without a manager the change is only applied locally.
 */
abstract class ControllerCommand implements Command, ServerCommand
{
    private ServerAgentManager serverAgentManager = null;
    private boolean apply = false;

    ControllerCommand()
    {
    }

    void setServerAgentManager(ServerAgentManager serverAgentManager)
    {
        this.serverAgentManager = serverAgentManager;
    }

    ServerAgentManager getServerAgentManager()
    {
        return serverAgentManager;
    }

    void setApply(boolean apply)
    {
        this.apply = apply;
    }

    boolean isApply()
    {
        return apply;
    }

    public void execute(CommandCaller caller) throws ReportSDKException
    {
        run(caller);
    }

    /**
     * Applies the change (the manager runs redo as it queues it), sends the queue when apply is
     * set, then tells the caller.
     */
    public void run(CommandCaller caller) throws ReportSDKException
    {
        if (serverAgentManager == null)
        {
            redo();
        }
        else
        {
            serverAgentManager.submitCommand(this);
            if (apply)
            {
                serverAgentManager.processRequests();
            }
        }
        if (caller != null)
        {
            caller.commandCompleted(this);
        }
    }
}
