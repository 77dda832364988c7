package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.sdk.exception.SDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the requests of one security batch. While the helper is not active, every submitted
 * request is sent at once; while it is active, requests queue up until process sends them all in
 * one call. The processor makes the server call, and the listener takes in the answers, which
 * come back in the order of the requests.
 */
class BatchHelper
{
    // the session stub that the processor sends the batch through
    private final SessionBatchOperations m_stub;
    private final BatchInputProcessor m_processor;
    private final BatchOutputListener m_listener;
    private final List m_input = new ArrayList();
    private List m_output = new ArrayList();
    private boolean m_active;

    BatchHelper(SessionBatchOperations stub, BatchInputProcessor processor, BatchOutputListener listener)
    {
        m_stub = stub;
        m_processor = processor;
        m_listener = listener;
    }

    public void submit(Object request) throws SDKException
    {
        m_input.add(request);
        if (!m_active)
            process();
    }

    /**
     * Sends the queued requests, hands the answers to the listener and empties the queue. Nothing
     * is sent when the queue is empty. On failure the queue is kept and the exception passed on.
     */
    public void process() throws SDKException
    {
        if (m_input.size() > 0)
        {
            m_output = m_processor.batchProcess(this);
            m_listener.batchOutput(this);
        }
        clear();
    }

    /**
     * Drops the queued requests and ends the batch.
     */
    public void clear()
    {
        m_input.clear();
        m_active = false;
    }

    public List input()
    {
        return m_input;
    }

    public List output()
    {
        return m_output;
    }

    public boolean isActive()
    {
        return m_active;
    }

    public void setActive(boolean active)
    {
        m_active = active;
    }

    interface BatchInputProcessor
    {
        List batchProcess(BatchHelper helper) throws SDKException;
    }

    interface BatchOutputListener
    {
        void batchOutput(BatchHelper helper) throws SDKException;
    }
}
