package com.dranetor.proxy.remoteagent;

/**
 * Base of the request bodies that the document client queues and sends through its
 * ServerAgentManager. The request detail it names is the ID of RequestBase.
 */
public abstract class BaseRequest extends RequestBase
{
    public BaseRequest()
    {
        super();
    }

    /**
     * The request detail sent with this body; RequestBase's ID (-1 until set).
     */
    public RequestID getRequestDetail()
    {
        return getID();
    }

    public RequestID getRequestID()
    {
        return getID();
    }

    public void setRequestID(RequestID id)
    {
        setID(id);
    }

    /**
     * The flags of a document request travel as the request's options.
     */
    public int getFlags()
    {
        return getOptions();
    }

    public void setFlags(int flags)
    {
        setOptions(flags);
    }
}
