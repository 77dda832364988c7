package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

/**
 * This is a factory to create session related objects.
 * 
 */
public class SecurityFactory
{
    /**
     * Used here only to trace the target APS when debug is on.
     */
    private final static ILogger logger = LoggerFactory.getLogger(SecurityFactory.class.getName());

    private static SecurityFactory instance = null;

    /**
     * A private lock object, so no code outside this class can hold the singleton lock and block
     * getFactory.
     */
    private static Object lock = new Object();

    /**
     * Returns the singleton factory.
     */
    public static SecurityFactory getFactory()
    {
        // singleton
        synchronized (lock)
        {
            // Checking and creating inside the lock means racing threads still get one instance.
            // Every call takes the lock, even after creation.
            if (instance == null)
            {
                instance = new SecurityFactory();
            }
            return instance;
        }
    }

    /**
     * Creates a SecurityMgr object
     * 
     * @return an SecurityMgr
     */
    public ISecurityMgr makeSecurityMgr() throws SDKException
    {
        // A new manager on every call; only the factory itself is shared.
        return new SecurityMgr();
    }

    /**
     * Creates a ILogonService object
     *
     * @return a ILogonService
     */
    public ILogonService makeLogonService(String targetAPS)
    throws SDKException
    {
        // The guard skips building the message string when debug is off.
        if (logger.isDebugEnabled())
        {
            logger.debug("makeLogonService(): aps=" + targetAPS);
        }

        return new LogonService(targetAPS);
    }

    /**
     * Creates a ISecuritySession object
     * 
     * @param aps
     * @param userURI
     * @param logonToken
     * @param sessionToken
     * @return an ISecuritySession object
     */
    public ISecuritySession makeSecuritySession(String aps,
            String userURI,
            String logonToken,
            String sessionToken)
            throws SDKException
    {
        return new InternalSecuritySession(aps, userURI, logonToken, sessionToken);
    }

    /**
     * returns an appropriate CacheController implementation
     * @param securityObject
     * @return the cache controller
     */
    ICacheController makeCacheController(IManagedService securityObject) throws SDKException
    {
        // Package-private, as are the makers below. Each call builds a new object over the given
        // security object.
        return new CacheControllerImpl(securityObject);
    }
    
    /** Creates a ILogonTokenMgr object */
    ILogonTokenMgr makeLogonTokenMgr(IManagedService securityObject) throws SDKException
    {
        return new LogonTokenManagerImpl(securityObject);
    }
    
    /** Creates an IUserInfo object */
    IUserInfo makeUserInfo(IManagedService securityObject) throws SDKException
    {
        return new UserInfo(securityObject);
    }
}
