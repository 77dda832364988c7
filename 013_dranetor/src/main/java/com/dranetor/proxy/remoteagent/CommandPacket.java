package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.session.Session;

/**
 * A command on its way to the server: the command itself, the agent manager that carries it, the
 * client session it is made for and whether it is sent at once or left in the queue for the next
 * batch.
 */
public class CommandPacket implements ServerCommand
{
    private ServerCommand command = null;
    private ServerAgentManager remoteAgent = null;
    private Session session = null;
    private boolean synchronous = true;

    public CommandPacket()
    {
    }

    public ServerCommand getCommand()
    {
        return command;
    }

    public void setCommand(ServerCommand command)
    {
        this.command = command;
    }

    public void setRemoteAgent(ServerAgentManager remoteAgent)
    {
        this.remoteAgent = remoteAgent;
    }

    public void setSession(Session session)
    {
        this.session = session;
    }

    public Session getSession()
    {
        return session;
    }

    public void setSynchronous(boolean synchronous)
    {
        this.synchronous = synchronous;
    }

    public BaseRequest getRedoEntry()
    {
        return command.getRedoEntry();
    }

    public BaseRequest getUndoEntry()
    {
        return command.getUndoEntry();
    }

    public void redo() throws ReportSDKException
    {
        command.redo();
    }

    public void undo() throws ReportSDKException
    {
        command.undo();
    }

    /**
     * Applies the command and queues it on the agent manager; a synchronous packet sends the queue
     * at once. Without an agent manager the command is only applied locally.
     */
    public void execute() throws ReportSDKException
    {
        if (command == null)
        {
            throw new NullPointerException();
        }
        if (remoteAgent == null)
        {
            command.redo();
            return;
        }
        remoteAgent.submitCommand(this);
        if (synchronous)
        {
            remoteAgent.processRequests();
        }
    }
}
