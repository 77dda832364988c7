package com.dranetor.sdk.occa.transport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Single daemon thread that closes pull-stream servants that were closed or left idle.
 */
public class InputStreamCleanUp implements Runnable
{
    private static final ILogger LOG = LoggerManager
        .getLogger("com.dranetor.sdk.occa.transport.internal.InputStreamCleanUp");

    private List m_inputStreams = new LinkedList();

    private static InputStreamCleanUp m_ref;

    /**
     * thread pip
     */
    private Thread t;

    /**
     * Maximum time a an input stream can remain opened
     */
    private static final long EXPIRE_TIME = 5000000L;
    
    /**
     * How often the cleanup will run.
     */
    private static final long REPEAT_TIME = 30000L;

    
    private InputStreamCleanUp()
    {
        // Daemon, so it never keeps the JVM alive; the thread starts as soon as the instance
        // exists.
        t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    /**
     * factory 
     * @return
     */
    public static synchronized InputStreamCleanUp getInputStreamCleanUpObject()
    {
        // Synchronized so only one instance, and one cleanup thread, is ever created.
        if (m_ref == null)
        {
            m_ref = new InputStreamCleanUp();
        }
        return m_ref;
    }

    /**
     * add tracked stream
     * @param stream
     */
    public void addStream(ChunkedInputStreamImpl stream)
    {
        synchronized(this)
        {
            m_inputStreams.add(stream);    
        } 
    }

    /**
     * cleanup
     * 
     */
    private void cleanUp()
    {
        // The lock is held for the whole pass, including close(), so addStream waits until the
        // pass ends.
        synchronized(this)
        {
            for (Iterator i = m_inputStreams.iterator(); i.hasNext();)
            {
                ChunkedInputStreamImpl stream = (ChunkedInputStreamImpl) i.next();
                long currentTime = System.currentTimeMillis();

                // is closed and can be removed
                if (stream.getLastInvoked() == -1L)
                {
                    i.remove();
                    LOG.debug("Cleaning up input stream. removed stream");    
                    continue;
                }
                //has expired
                if ((currentTime - stream.getLastInvoked()) > EXPIRE_TIME)
                {
                    stream.close();
                    i.remove();
                    LOG.debug("Cleaning up input stream. removed stream");
                }
            }
        }
    }

    /**
     * thread execution method. 
     * 
     * TODO: Would be nice to have some kind of mechanism to control the task from
     * the outside, e.g. stop the thread and stuff like that..      
     */
    public void run()
    {
        while (true)
        {
            cleanUp();
            
            try
            {
                // Passes run every 30000 ms (30 s). An interrupt only starts the next pass early,
                // and the loop never exits.
                t.sleep(REPEAT_TIME);    
            }
            catch (InterruptedException ie)
            {
                // not an issue
            }
        }
    }
}
