package com.dranetor.common;

/**
 * Identifies a session that a server holds for a client document.
 */
public class SessionHandle
{
    private final String id;

    public SessionHandle(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }

    public String toString()
    {
        return String.valueOf(id);
    }
}
