package com.dranetor.proxy.remoteagent;

import java.util.ArrayList;

/**
 * The commands a ServerAgentManager applied locally and has not sent yet, grouped in batches
 * (sessions). nextRequest turns them into one compound request of their redo entries.
 */
class RequestQueue
{
    private ArrayList commands = new ArrayList();
    private ArrayList sessions = new ArrayList();
    private int requestCount = 0;

    /**
     * Opens a new batch at the end of the queue and returns the count of requests batched so far.
     */
    int beginBatch()
    {
        sessions.add(new ServiceSession(commands.size()));
        return requestCount;
    }

    void add(ServerCommand command)
    {
        commands.add(command);
        requestCount++;
    }

    int size()
    {
        return commands.size();
    }

    ServerCommand getCommand(int i)
    {
        return (ServerCommand) commands.get(i);
    }

    /**
     * The batch that the command at index belongs to: the last one opened at or before it; null
     * when no batch was opened before it.
     */
    ServiceSession getSession(int index)
    {
        ServiceSession found = null;
        for (int i = 0; i < sessions.size(); i++)
        {
            ServiceSession s = (ServiceSession) sessions.get(i);
            if (s.getStartIndex() <= index)
            {
                found = s;
            }
        }
        return found;
    }

    /**
     * One compound request of the redo entries of all queued commands, in queue order. The
     * commands stay queued, so a failure can still roll them back.
     */
    CompoundRequest nextRequest()
    {
        CompoundRequest request = new CompoundRequest();
        // request detail 2, as ServerAgentManager.sendCompoundRequest sends it
        request.setID(2);
        for (int i = 0; i < commands.size(); i++)
        {
            BaseRequest entry = getCommand(i).getRedoEntry();
            if (entry != null)
            {
                request.add(entry);
            }
        }
        return request;
    }

    int getRequestCount()
    {
        return requestCount;
    }

    /**
     * Drops the sent commands and their batches; the count of requests batched stays.
     */
    void clear()
    {
        commands.clear();
        sessions.clear();
    }

    /**
     * Drops everything, the count included.
     */
    void flush()
    {
        clear();
        requestCount = 0;
    }
}
