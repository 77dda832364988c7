package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Each makeOCCA call builds a new InfoStore for the given cluster and session; none are cached
 * here.
 */
public class InfoStoreFactory implements IOCCAFactory
{

	private static final Logger2 tracer = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory");

	/**
	 * The single instance of this factory. Created in a lazy fashion controlled
	 * by <code>instanceLock</code>.
	 * 
	 * @see #getFactory()
	 */
	private static InfoStoreFactory instance;

	/**
	 * Used to control creation of <code>instance</code>.
	 */
	private static Object instanceLock = new Object();

	/**
	 * Returns an instance of this class. If an instance has not already been
	 * created, this method creates one. Otherwise it returns the existing
	 * instance.
	 * 
	 * @return an instance of this class
	 * 
	 */

	public static InfoStoreFactory getFactory()
	{
		synchronized (instanceLock)
		{
			if (instance == null)
			{
				instance = new InfoStoreFactory();
			}
			return instance;
		}
	}

	/**
	 * Because the constructor is public, instances other than the shared one from getFactory can
	 * exist. The class holds no state of its own.
	 */
	public InfoStoreFactory()
	{
	}

	public Object makeOCCA(String cluster, ISecuritySession securitySession) throws SDKException
	{
        if (tracer.isDebugEnabled())
        {
            tracer.debug("enter: makeOCCA()");
        }

		Object iStore = null;
			iStore = new InfoStore(cluster, securitySession);

        if (tracer.isDebugEnabled())
        {
            tracer.debug("exit: makeOCCA()");
        }
        return iStore;
    }
}
