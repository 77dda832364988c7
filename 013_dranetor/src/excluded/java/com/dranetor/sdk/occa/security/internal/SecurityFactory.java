package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

/**
 * A factory for the security manager.
 *
 */
public class SecurityFactory
{
    private static final Logger2 logger =
        LoggerFactory.getLogger(SecurityFactory.class.getName());

    private static SecurityFactory instance;
    /**
     * A private monitor guards the lazy creation of instance, so outside code cannot lock on it.
     */
    private static Object lock = new Object();


    public static SecurityFactory getFactory ()
    {
        // Every call takes the lock, even after creation, so the null check and the assignment
        // cannot interleave. Without it, two threads could each create a factory.
        synchronized ( lock )
        {
            if ( instance == null )
            {
                instance = new SecurityFactory ();
            }
            return instance;
        }
    }

    public ISecurityMgr makeSecurityMgr()
        throws SDKException
    {
        // Each call builds a new manager, and nothing is cached or shared between callers.
        return new SecurityManager();
    }


    /**
     * Create an instance of {@link ILogonService}.
     *
     * The ILogonService provides a means for an application to
     * log on.
     *
     *
     * @param apsName The name of the APS.
     *
     * @return
     * @throws SDKException
     */
    public ILogonService makeLogonService(String apsName)
        throws SDKException
    {
        // The check skips the string concatenation when logging is disabled.
        if ( logger.isEnabled() )
            logger.log("makeLogonService(): aps=" + apsName);
        return new LogonService(apsName);
    }

    public ISecuritySession makeSecuritySession(
        String userName,
        String password,
        String apsName,
        String authType)
            throws SDKException
    {
        // Each call creates a new session from the given credentials, and nothing is reused.
        return new SecuritySession(userName, password, apsName, authType);
    }


    /**
     * Create an instance of {@link ICacheController}.
     *
     *
     * @param s The calling service
     *
     * @return
     * @throws SDKException
     */
    ICacheController makeCacheController(IManagedService s)
        throws SDKException
    {
        return new CacheController(s);
    }


    /**
     * This method creates an instance of {@link ILogonTokenMgr}.
     *
     * @param s - The calling service
     *
     *
     * @return
     * @throws SDKException
     */
    ILogonTokenMgr makeLogonTokenMgr(IManagedService s)
        throws SDKException
    {
        return new LogonTokenManager(s);
    }


    /** This method creates an instance of {@link IUserInfo}.
     *
     * @param s - The calling service
     *
     *
     * @return
     * @throws SDKException
     */
    IUserInfo makeUserInfo(IManagedService s)
        throws SDKException
    {
        return new UserInfo(s);
    }

}
