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

    /**
     * Queues the request and returns its position in the batch, which is also the position of its
     * answer in output() once the batch is processed (0 when the helper is not active, since the
     * request is then sent alone at once).
     */
    public int submit(Object request) throws SDKException
    {
        int index = m_input.size();
        m_input.add(request);
        if (!m_active)
            process();
        return index;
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
