package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * ActiveScanner runs continuously in the background and periodically
 * lets the service manager do its work via <code>ServiceMgr.pulse()</code>.
 */
class ActiveScanner implements Runnable
{
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ActiveScanner");
	
	private ServiceMgr m_svcMgr;
	
	private final long m_delay;
	
	
	ActiveScanner(ServiceMgr svcMgr, long delay)
	{
		m_svcMgr = svcMgr;
		m_delay = delay;
	}
	
	/**
	 * The sleep comes before each pulse, so the first pulse runs one delay after start. Errors
	 * from pulse are logged and the loop goes on; only an interrupt during the sleep ends the
	 * thread.
	 */
	public void run()
	{
		try {

			while (true)
			{
				// Sleep for sometime
				Thread.sleep(m_delay);
				// Let the service manager do its periodic work
				try {
					m_svcMgr.pulse();
				}
				catch (Throwable t1)
				{
					LOG.error("(run:44): ", t1);
				}
				
			}
		}
		catch (InterruptedException e)
		{
			LOG.error("(run:48): ", e);	
		}
		
	}			
}
