package com.dranetor.session;

import com.dranetor.common.SessionHandle;
import com.dranetor.status.StatusInfo;

/**
 * The client's record of its server session, which the remote operations send along with their
 * commands: the handle of the session on the server, cleared when the session's state on the
 * server is no longer valid.
 */
public class Session
{
    private SessionHandle handle;
    private StatusInfo status;

    public Session()
    {
    }

    public Session(SessionHandle handle)
    {
        this.handle = handle;
    }

    public synchronized SessionHandle getHandle()
    {
        return handle;
    }

    public synchronized void setHandle(SessionHandle handle)
    {
        this.handle = handle;
    }

    public synchronized StatusInfo getStatus()
    {
        return status;
    }

    /**
     * Null clears the status.
     */
    public synchronized void setStatus(StatusInfo status)
    {
        this.status = status;
    }
}
