/*
 * Runs as a background loop that sleeps intervalMillis, then asks the given ServiceMgr to clear
 * its managed services, repeating until the thread is interrupted.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;

class ActiveScanner implements Runnable
{
    ActiveScanner(ServiceMgr serviceMgr, long intervalMillis)
    {
        this.serviceMgr = serviceMgr;
        this.intervalMillis = intervalMillis;
    }

    public void run()
    {
        // scan the service manager periodically until interrupted
        try {
            while (true) {
                Thread.sleep(intervalMillis);

                try {
                    // Any Throwable from one clearing pass is logged and swallowed so the loop
                    // keeps going; an interrupt seen by the sleep ends the loop.
                    serviceMgr.clearManagedServices();
                } catch (Throwable e) {
                    logger.error("(run:44): ", e);
                }
            }
        } catch (InterruptedException e) {
            logger.error("(run:48): ", e);
        }
    }

    private ServiceMgr serviceMgr;
    private final long intervalMillis;

    // The logger.
    private final static ILogger logger = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ActiveScanner");
}
