package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The <code>ManagedService</code> class is a wrapper of all CORBA object references. This class can automatically re-send a request to the CORBA Object
 * reference if an exception is thrown. ManagedService class is a state machine which has transitions back and forth during different states
 * 
 */
class ManagedServiceImpl implements IManagedService
{
    //
    // attributes
    //
    /** Logging */
    private static final ILogger log = LoggerManager
                    .getLogger("com.dranetor.enterprise.ocaframework.ManagedService");

    /**
     * This is the valid state of the state machine
     */
    private final static int STATE_VALID = 1;

    /**
     * This is the invalid state of the state machine
     */
    private final static int STATE_INVALID = 2;

    /**
     * This is the retry context of a invalid state
     */
    private final static int STATE_RETRY = 5;

    /**
     * This is the dead state the state machine will reach if the LAST exception is a non-retriable CORBA sysctem exception. A dead state must be raised to
     * applications layer. The only possible move to dead state is from a retriable state and an exception that is not transient is raised.
     */
    private final static int STATE_DEAD = 6;

    /**
     * This is a state which is weaker than DEAD state. A stale state is a dead state which we can still do a retry move to revalidate.
     */
    private final static int STATE_STALE = 7;

    /**
     * This is the recovering state (same value as STATE_RETRY).
     */
    private final static int STATE_RECOVERING = STATE_RETRY;

    /**
     * Development debug switch.
     */
    final static boolean DEBUG = false;

    //
    // properties
    //
    /**
     * the service manager
     */
    private ServiceMgr manager;

    /**
     * the managed session
     */
    private ManagedSession session;

    /**
     * the service
     */
    private String svc;

    /** the csi to use */
    private ServerSpec spec;

    /** service ext id */
    private String id;

    /** cached CORBA stub ref */
    private Object serviceObject;

    /** the service helper */
    private IManagedService.IStubHelper helper;

    /**
     * the state
     */
    private int state;

    /** hold last error */
    private Throwable lastError;

    /**
     * Constructs the <code>ManagedService</code> class
     */
    public ManagedServiceImpl( ServiceMgr mgr, ManagedSession session, String id, String service, ServerSpec csi, IManagedService.IStubHelper hp)
    {
        this.manager = mgr;
        this.session = session;
        this.svc = service;
        this.spec = csi;
        this.helper = hp;
        // A new service starts invalid, so the first invoke validates it before calling. That
        // first validation uses up one pass of the retry loop.
        this.state = STATE_INVALID;
        this.id = id;
    }

    //
    // methods
    //

    /**
     * Returns the type of service this ManagedService supports
     * 
     * @return The type of service e.g. IInfoStore or IInternalVersionService
     */
    public String getSvc()
    {
        return svc;
    }

    /**
     * Returns the DSI of this object
     * 
     * @return the DSI
     */
    public ServerSpec getSvr()
    {
        return spec;
    }

    /**
     * Returns the Access Server
     * 
     * @return The Access Server
     */
    public String getAPS()
    {
        return spec.getAPS();
    }

    /**
     * Returns the URI
     * 
     * @return the URI of the session
     */
    public String getURI()
    {
        return session.getUri();
    }

    /**
     * @return the reconnect information of the session
     */
    public String getToken()
    {
        return session.getReconnectInfo();
    }

    /**
     * The extension ID might change after we login into the cluster; setID changes it under the session lock.
     */
    public String getID()
    {
        return id;
    }

    public void setID(String newId)
    {
        // change id atomically
        session.lock2();
        try
        {
            // The map key is built from the id, so the entry must be removed under the old id
            // before the id changes, then re-added under the new one.
            if (id.equals(newId) == false)
            {
                session.unlock();
                session.lockForModify();
                session.unregisterService(this); // first, unregister
                id = newId; // make modification
                session.putService(spec, this); // re-register
            }
        }
        finally
        {
            session.unlock();
        }
    }

    /**
     * Returns the service helper
     * 
     * @return the service helper
     */
    public IManagedService.IStubHelper getHelper()
    {
        return helper;
    }

    /**
     * Returns true if this service is dead
     * 
     * @return true if the state is STATE_DEAD
     */
    public boolean isDead()
    {

        session.lock2();
        try
        {
            return state == STATE_DEAD;
        }
        finally
        {
            session.unlock();
        }
    }

    /**
     * this function invokes the method passed in using MR semantics
     * 
     * @param method The method to be called
     * @param arguments The arguments to be passed to the method
     * @param options The options to use for this operation
     * @return The results of the operation
     */
    public Object invoke(Method method, Object[] arguments, Map options) throws Exception
    {
        int retries = 0;
        // By default there are five retries. A NUM_OF_RETRIES option replaces this only if it is
        // an Integer; anything else is ignored.
        int maxRetries = 5;
        if (options.get("NUM_OF_RETRIES") != null)
        {
            try
            {
                maxRetries = ((Integer)options.get("NUM_OF_RETRIES")).intValue();
            }
            catch (Throwable ignored)
            {
            }
        }

        // Clear any existing temporary session property managed services
        manager.clearManagedServices();
        boolean shouldRetry = true;
        do
        {
            try
            {
                session.lock2();
                try
                {
                    // Throw Proxy specific exception
                    session.throwIfLogonFailover();
                }
                catch (OCAFrameworkException ofae)
                {
                    // A logon failover is never retried; it surfaces at once as an expired
                    // service.
                    throw new IManagedService.ManagedExpiredException(ofae);
                }

                // Only a valid service is called. Any other state falls through to the invalidate
                // and validate block below.
                if (state == STATE_VALID)
                {
                    if ((log.isDebugEnabled()))
                    {
                        log.debug("invoke(): invoking: " + method + ",retries=" + retries);
                        if (arguments != null)
                        {
                            for (int i = 0; i < arguments.length; ++i)
                            {
                                Object o = arguments[i];
                                log.debug("invoke(): argument " + i + ":" + o);
                            }
                        }
                    }

                    Object o = method.invoke(serviceObject, arguments);
                    return o;
                }

            }
            catch (IllegalAccessException e)
            {
                // This cannot happen
                log.info("invoke(): this should never happen", e);
            }

            catch (IllegalArgumentException e)
            {
                // This cannot happen
                log.info("invoke(): this should never happen", e);
            }

            catch (InvocationTargetException e)
            {
                // Flag this service as invalid and retry
                // or raise the exception if it's not retriable
                Throwable t = e.getTargetException();
                // A recoverable failure within the retry budget marks the service for recovery.
                // Any other failure is rethrown unwrapped, under its own type.
                if ((helper.isRecoverable(t)) && (retries < maxRetries))
                {
                    log.debug("invoke(): recoverable exception", t);
                    state = STATE_RECOVERING;
                }
                else
                {
                    log.debug("invoke(): Irrecovrable exception", t);
                    if (t instanceof RuntimeException)
                        throw (RuntimeException)t;
                    else if (t instanceof Exception)
                        throw (Exception)t;
                    else if (t instanceof Error)
                        throw (Error)t;
                    else
                        log.assertTrue(false, "invoke(): never will get here");
                }
            }

            finally
            {
                session.unlock();
            }

            // Invalidation and revalidation change shared state, so they run under lockForModify
            // once the lock2 section has been released.
            session.lockForModify(); // we need to invalidate
            try
            {
                // we invalidate the CORBA proxy object
                if (state == STATE_RECOVERING)
                {
                    try
                    {
                        if (log.isInfoEnabled())
                            log.info("invoke(): Invalidating " + this);
                        invalidate();
                        // now we try to recover
                        state = STATE_INVALID;

                        // This exception is caught just below, so a stateful service always ends
                        // up DEAD, with the CommunicationError kept as lastError.
                        if (getHelper().isStateful())
                        {
                            // Here, we can't do anything but throw a communication error. Callers might convert this to an applicationService exception
                            // thus reinitialzing this proxy object.
                            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
                        }
                    }
                    catch (Throwable e)
                    {

                        // This service is dead

                        state = computeDeadState();

                        // capture the exception
                        lastError = e;

                        log.warn("invoke(): the service is dead " + this, e);

                        // When the service is dead, we should remove it from the cache to avoid
                        // repeatedly invalidating this service
                        session.removeService(this);
                    }

                }

                // A stateless service whose recovery just failed is STALE at this point. It
                // therefore still gets one validation attempt in the same pass.
                if (state == STATE_INVALID || state == STATE_STALE)
                {

                    try
                    {
                        if (log.isInfoEnabled())
                            log.info("invoke(): Validating " + this);
                        session.validateService(this);

                        state = STATE_VALID;

                    }

                    catch (Throwable e)
                    {
                        // we have a dead object
                        // Stateful services are marked dead, stateless ones stale
                        state = computeDeadState();

                        // capture the exception
                        lastError = e;

                        log.warn("invoke(): the service is dead", e);

                        // When the service is dead, we should remove it from the cache to avoid
                        // repeatedly invalidating this service
                        session.removeService(this);
                    }
                }
            }

            finally
            {
                session.unlock();
            }

            // With SERVICE_NO_RETRIES set to TRUE the loop stops after one pass, even after a
            // successful revalidation. That case ends in ManagedServiceRetryException.
            if (options.get("SERVICE_NO_RETRIES") != null)
                if (Boolean.TRUE.equals(options.get("SERVICE_NO_RETRIES")))
                    shouldRetry = false;
        }

        while ((state != STATE_DEAD && state != STATE_STALE) && shouldRetry && retries++ < maxRetries);

        // The loop is left by returning a result, by reaching DEAD or STALE, by the no-retries
        // option, or when retries reaches maxRetries. With maxRetries = 5 the body runs at most
        // six times, and on the sixth pass a failure is no longer treated as recoverable.
        if (state != STATE_DEAD && state != STATE_STALE)
        {
            throw new IManagedService.ManagedServiceRetryException();
        }

        try
        {
            // lastError is rethrown so its type picks which wrapper the caller gets.
            throw lastError;
        }
        catch (OCAFrameworkException.LogonFailover e)
        {
            throw new IManagedService.ManagedExpiredException(e);
        }
        catch (OCAFrameworkException e)
        {
            // We may loose some information on the stack trace, but hey
            // we have to keep the signature.
            oca_abuse oa = e.toAbuseRecord();
            // An abuse record is thrown directly only when the invoked method declares its class.
            // Otherwise it is wrapped, so the caller never gets an undeclared checked exception.
            if (oa != null)
            {
                // Before throwing the abuse, make sure it's one in the proxy method signature
                Class[] causes = method.getExceptionTypes();
                for (int i = 0; i < causes.length; i++)
                {
                    if (causes[i].equals(oa.getClass()))
                    {
                        throw oa;
                    }
                }
            }
            throw new IManagedService.ManagedServiceFatalException(e);
        }
        catch (Throwable e)
        {
            throw new IManagedService.ManagedServiceFatalException(e);
        }
    }

    /**
     * @return STATE_DEAD for stateful services, STATE_STALE otherwise
     */
    private int computeDeadState()
    {
        // A stateless service can be validated again later (STALE); a stateful one cannot (DEAD).
        return getHelper().isStateful() ? STATE_DEAD : STATE_STALE;
    }

    /**
     * this function prints to a string
     * 
     * @return the object
     */
    public String toString()
    {
        return "ManagedService(" + state + "," + svc + ", " + spec.getName() + ", " + session.getAps() + ", " + session.getUri() + ", "
                        + session.getReconnectInfo() + ")";
    }

    /**
     * get the parent session
     * 
     * @return The session it belongs to
     */
    ManagedSession getSession()
    {
        return session;
    }

    /**
     * this function (like ::free in Unix) invalidates the service pointer. See releaseStub()
     */
    void invalidate()
    {
        // Dropping the stub and marking the service invalid makes the next invoke validate it
        // again.
        serviceObject = null;
        state = STATE_INVALID;
    }

    /**
     * this function sets this Service as dead (like a manual release)
     */
    void markDead(Exception e)
    {
        serviceObject = null;
        state = STATE_DEAD;
        // A missing cause becomes a CORBA UNKNOWN, so invoke always has an error to rethrow for a
        // dead service.
        lastError = (e != null) ? e : new UNKNOWN();
    }

    /**
     * this function sets this Service as stale (like a manual release)
     */
    void markStale(Exception e)
    {
        serviceObject = null;
        state = STATE_STALE;
        lastError = (e != null) ? e : new UNKNOWN();
    }

    /**
     * This function terminates the service.
     */
    public void terminate(Exception e)
    {
        session.lockForModify();
        try
        {
            markDead(e);
            session.removeService(this);
        }
        finally
        {
            session.unlock();
        }
    }

    /**
     * this function performs a stub-release, different than invalidate: the helper releases the stub before it is dropped
     */
    void releaseStub()
    {
        try
        {
            // Release failures are ignored; the stub is dropped either way.
            helper.release(serviceObject);
        }
        catch (Exception e)
        {
        }

        serviceObject = null;
    }

    /**
     * Set the value of svc.
     * 
     * @param svc Value to assign to svc.
     */
    void setSvc(String svc)
    {
        this.svc = svc;
    } // setSvc

    /**
     * Set the value of svr.
     * 
     * @param svr Value to assign to svr.
     */
    void setSvr(ServerSpec svr)
    {
        this.spec = svr;
    } // setSvr

    /**
     * This method creates a new stub for the service and calls narrow on it.
     */
    void validate2() throws OCAFrameworkException
    {

        // assert that we're in validate condition
        log.assertTrue(state == STATE_INVALID, "validate(): must be invald to be validated");

        try
        {
            // Create a CORBA stub and connect to the service
            com.dranetor.thirdparty.org.omg.CORBA.Object so = helper.getService(this.svc, spec, getURI(), getToken());
            // A null stub is reported as ServiceNotFound rather than as a narrowing failure.
            if(so == null) {
                throw new OCAFrameworkException.ServiceNotFound(this.svc, spec.getName());
            }
            this.serviceObject = helper.narrow(so);

            // we're done
            state = STATE_VALID;
            return;
        }
        catch (SystemException serr)
        {
            // This is a CORBA related exception let's capture it and rethrow
            log.debug("validate(): failed to narrow object", serr);
            // CORBA system errors from getService or narrow reach callers as a CommunicationError.
            throw new OCAFrameworkException.CommunicationError(spec.getName(), serr);
        }
    } // end of validate()
} // end of ManagedService
