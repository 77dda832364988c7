/*
 * Wraps one remote service for a ManagedSession and makes reflective calls on its cached stub
 * while tracking a state of OK, INVALID, SUSPENDED or DEAD that the session lock protects. invoke
 * copies the state and stub under the shared lock, calls the stub with no lock held, and after a
 * failure takes the session's modify lock to invalidate the service and validate it again, then
 * retries. A failover ticket, raised on each successful revalidation inside invoke, lets
 * concurrent callers see that another thread has already repaired the service. Stateful services
 * cannot be repaired and become DEAD; the error that ended them is rethrown to later callers.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * This is internals.
 *
 */
class ManagedService implements IManagedService, IManagedServiceHelper
{
    private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.enterprise.ocaframework.ManagedService" );
    /**
     * State codes held in m_state; invoke gives up at once on DEAD, calls only on OK, and
     * revalidates on INVALID or SUSPENDED.
     */
    private static final int OK                 = 1;
    private static final int INVALID            = 2;
    private static final int DEAD               = 6;
    private static final int SUSPENDED          = 7;

    // helper constants
    private static final int INVOKE_LOOP_INSANITY = 5; // default number of invoke retries

    static final boolean TESTS_ENABLED              = false;

    private ServiceMgr m_mgr;
    private ManagedSession m_session;
    private String m_svc;
    private ServerSpec m_spec;
    private String m_id;

    /**
     * Null whenever the service is not OK: every invalidate, kill, suspend, release and expire
     * clears it, and only validate() sets it.
     */
    private Object m_stub;      // if this is not null then it is cached.

    private IStubHelper m_helper;

    private int m_state;        // the state of this service (OK, INVALID, DEAD or SUSPENDED)
                                // this is protected by the session lock.
    private int m_failoverTicket;   // ticket to avoid invoking a service after a failover

    /**
     * Kept after the service is SUSPENDED or DEAD so that invoke can rethrow it.
     */
    private Throwable m_causeOfDeath; // error that killed this object, if any.

    /**
     * Starts INVALID with no stub, so the first invoke validates the service before any call.
     */
    public ManagedService( ServiceMgr mgr, ManagedSession session, String id, String svc, ServerSpec spec, IStubHelper narrower )
    {
        m_mgr = mgr;
        m_session = session;
        m_svc = svc;
        m_spec = spec;
        m_helper = narrower;
        m_state = INVALID;
        m_id = id;
    }

    public String getSvc()
    {
        return m_svc;
    }

    public ServerSpec getSvr()
    {
        return m_spec;
    }

    public String getAPS()
    {
        return m_spec.getAPS();
    }

    public String getURI()
    {
        return m_session.getURI();
    }

    public String getToken()
    {
        return m_session.getToken();
    }

    public byte[] getKey()
    {
        return m_session.getKey();
    }

    public void setKey(byte[] key)
    {
        m_session.setKey(key);
    }

    public String getID()
    {
        return m_id;
    }

    /**
     * The cookie lives on the shared ServerSpec and is guarded by this object's monitor, not by
     * the session lock.
     */
    public synchronized String getCookie()
    {
        return m_spec.getCookie();
    }

    public void setCookie( String cookie )
    {
        synchronized (this)
        {
            m_spec.setCookie( cookie );
        }
    }

    /**
     * When the id changes, the service is removed from the session while it still carries the old
     * id and put back under the new one. The finally block then releases the modify lock instead
     * of the read lock.
     */
    public void setID( String id )
    {
        m_session.lock();
        try
        {
            if( !m_id.equals( id ) )
            {
                m_session.releaseLock();
                m_session.lockModify();
                m_session.removeService( this );
                m_id = id;

                m_session.putService(m_spec, this);
            }
        }
        finally
        {
            m_session.releaseLock();
        }
    }

    public IStubHelper getHelper()
    {
        return m_helper;
    }

    /**
     * Returns null unless the service is currently validated.
     */
    public Object getStub()
    {
        m_session.lock();
        try
        {
            return m_stub;
        }
        finally
        {
            m_session.releaseLock();
        }
    }

    public boolean isDead()
    {
        m_session.lock();

        try
        {
            return ( m_state == DEAD );
        }
        finally
        {
            m_session.releaseLock();
        }
    }

    /**
     * Retry count example with the default of 5: a recoverable failure with retries at 0 is
     * logged, the service is revalidated, retries becomes 1 and the call is repeated. At the sixth
     * failed call retries is 5, handleRecoverableException rethrows, and so a method runs at most
     * six times.
     */
    public Object invoke( Method method, Object[] args, Map context ) throws Exception
    {
        int state;
        Object stub;
        int ticket;
        int retries = 0;
        Throwable causeOfDeath = null;               
        
        // the number of retries can be overridden through the context
        int numofRetries = INVOKE_LOOP_INSANITY; 
		// The value must be an Integer; anything else fails the cast, is ignored, and the default
		// stays.
		if(context.get( "NUM_OF_RETRIES" ) != null)
 		{ 
 			try{
 				numofRetries = ((Integer)context.get( "NUM_OF_RETRIES" )).intValue(); 
			}
			catch(Throwable t)
			{
 			
			}
            }
        m_mgr.pulse();
        for (;;)
        {
            try
            {
                // Takes a consistent copy of state, stub, cause and ticket; an expired session is
                // reported as ManagedExpiredException before anything is called.
                m_session.lock();

                try
                {
                    m_session.checkValidity();
                }
                catch( OCAFrameworkException e )
                {
                    throw new IManagedService.ManagedExpiredException( e );
                }

                state         = m_state;
                stub          = m_stub;
                causeOfDeath  = m_causeOfDeath;
                ticket        = m_failoverTicket;
            }
            finally
            {
                m_session.releaseLock();
            }

            if( state == OK )
            {
                // do the real invoke. This must not be in a Lock!
                try
                {
                    if( LOG.isDebugEnabled() )
                    {
                        LOG.logEntry(stub.getClass().getName(), method.getName(), args);
                    }

                    long startTime = 0;
                    if( LOG.isDebugEnabled() )
                    {
                        startTime = System.currentTimeMillis();
                        LOG.debug("(invoke:405): start time=" + startTime);
                    }

                    Object ret = method.invoke( stub, args );

                    if( LOG.isDebugEnabled() )
                    {
                        long now = System.currentTimeMillis();
                        LOG.debug("(invoke:411): end time=" + now + ",duration=" + (now-startTime));
                    }

                    if( LOG.isDebugEnabled() )
                    {
                        LOG.logReturn(stub.getClass().getName(), method.getName(), ret);
                    }

                    return ret;
                }
                catch (java.lang.IllegalAccessException e)
                {
                    // should never get these

                    LOG.error("invoke(): this should never happen", e);
                }
                catch (java.lang.IllegalArgumentException e)
                {
                    // should never get these

                    LOG.error("invoke(): this should never happen", e);
                }
                catch (InvocationTargetException e)
                {
                    // Unwraps the exception thrown by the stub method itself, so recovery
                    // decisions and rethrows see the remote error rather than the reflection
                    // wrapper.
                    Throwable t = e.getTargetException();

                    // Returns normally only when the error is recoverable and retries remain;
                    // otherwise the original exception leaves invoke here. The two reflection
                    // errors above are logged and fall into this same recovery path.
                    handleRecoverableException( t, retries, numofRetries );
                }
                catch( Throwable e )
                {
                    handleRecoverableException( e, retries, numofRetries );
                }

            }
            else
            if( state == DEAD )
            {
                // just assume that the service is still dead!

                break;
            }

            // Fall through because something went wrong
            // we need to acquire the session lock again to revalidate the service.
            // we initially check a retry once because another thread could have already revalidated
            // the service.
            // if the service has not been invalidated and we try to invalidate it anyway, then
            // the failoverTicket is checked before acually invalidating the service. This is important
            // so that one thread does not suspend a service that another thread just validated.

            boolean retry = false;

            if( state == OK )
            {
                // need to check if a retry is still needed because some other thread could have invalidated it.
                // and this thread is just waiting for the lock.

                m_session.lock();

                try
                {
                    // The service is OK again under a new ticket, so another thread already
                    // revalidated it and this thread just calls again.
                    if( m_state == OK && ticket != m_failoverTicket )
                    {
                        retry = true;
                    }
                }
                finally
                {
                    m_session.releaseLock();
                }

            }

            if( !retry )
            {
                // The exclusive lock ensures only one thread invalidates and revalidates; the
                // checks below repeat because the state may have changed while waiting.
                m_session.lockModify();

                try
                {
                    if( m_state == OK )
                    {
                        if( ticket == m_failoverTicket )
                        {
                            // make sure we are still the OK thread that needs to fix the problem.
                            try
                            {
                                if(LOG.isInfoEnabled())
                                {
                                    LOG.info("invoke(): Invalidating " + this);
                                }

                                invalidate();
                                m_state = INVALID;

                                // stateful services cannot be recovered once invalidated
                                if ( getHelper().isStateful() )
                                {
                                    // Thrown only to reach the catch below, which turns a stateful
                                    // service DEAD and removes it, so invoke ends by rethrowing
                                    // this CommunicationError.
                                    throw new OCAFrameworkException.CommunicationError( m_spec.getName(), null );
                                }
                            }
                            catch( Throwable e )
                            {
                                // A stateless service becomes SUSPENDED here, which still sends it
                                // into the revalidation block just below in this same pass.
                                m_state = getRecoverState();
                                m_causeOfDeath = e;
                                causeOfDeath = e;

                                LOG.fatal("invoke(): the service is dead " + this, e);

                                m_session.remove( this );

                                retry = false;
                            }
                        }
                        else
                        {
                            retry = true;
                        }
                    }

                    // Reached after this thread's invalidation above, or when the copied state was
                    // already INVALID or SUSPENDED.
                    if( m_state == INVALID || m_state == SUSPENDED )
                    {
                        // we are here if nothing else works
                        // the current cause of death is not important anymore.
                        // so it gets reset.

                        //check to see if a wait between retries is configured
                        int waitTimeSeconds = 0;  

               		try
                		{
                			// The value must be an Integer number of seconds, for example 3 sleeps
                			// 3000 ms; the sleep happens while the modify lock is held, so other
                			// callers on this session wait too.
                			Integer waitTimeInteger = (Integer)(context.get( "WAIT_SECONDS_BETWEEN_RETRIES" ));
                 			if(waitTimeInteger != null)
                 				waitTimeSeconds = waitTimeInteger.intValue(); 
                		}
                		catch(Throwable t)
            			{
                			
                		}			
                		if(waitTimeSeconds > 0)
                		{
                			LOG.debug("Waiting " + String.valueOf(waitTimeSeconds) + " seconds before retrying");
                			Thread.sleep(waitTimeSeconds * 1000);
                		}
                		
                        try
                        {
                            if(LOG.isInfoEnabled())
                            {
                                LOG.info("invoke(): Validating " + this);
                            }
                            m_session.validate( this, true );
                            // Bumping the ticket before the lock is released makes every thread
                            // that failed against the old stub retry rather than invalidate the
                            // freshly validated one.
                            m_state = OK;
                            // increase the ticket before the other threads get a chance to access the session.
                            m_failoverTicket++;
                            retry = true;
                        }
                        catch( Throwable e )
                        {
                            // Revalidation failed: stateful services become DEAD and stateless
                            // ones SUSPENDED, the service leaves the session, and the loop exits
                            // to rethrow this error.
                            m_state = getRecoverState();
                            m_causeOfDeath = e;
                            causeOfDeath = e;

                            LOG.fatal("invoke(): the service is dead", e);

                            m_session.remove( this );
                            break;  // we will fail anyway.
                        }
                    }

                }
                finally
                {
                    m_session.releaseLock();
                }
            }

            if( retry )
            {
                // SERVICE_NO_RETRIES mapped to Boolean.TRUE turns any needed retry, even after the
                // first failed call, into ManagedServiceRetryException; a pass that only validated
                // the service called nothing and goes on to the call.
                if( state != OK || retryAllowed( context ) )
                {
                    if( state != OK )
                    {
                        // nothing was invoked in this pass, so it does not use up a retry
                        continue;
                    }
                    // Only passes that really called the stub count; once retries reaches the
                    // limit the loop falls through to the final break.
                    if( retries < numofRetries )
                    {
                        retries++;
                        continue;
                    }
                }
                else
                {
                    // Reached only when a call was made and the context maps SERVICE_NO_RETRIES to
                    // Boolean.TRUE.
                    throw new IManagedService.ManagedServiceRetryException();
                }
            }

            // Reached when the copied state was DEAD or no retry is wanted or left; the saved
            // cause is then rethrown below.
            break;  // we got nowhere.
        }

        try
        {
            // Rethrows the cause only to sort it by type. A logon failover means the session
            // expired; other framework errors are thrown as their abuse record only if the invoked
            // method declares that exact class, and everything else is wrapped as
            // ManagedServiceFatalException.
            throw causeOfDeath;
        }
        catch( OCAFrameworkException.LogonFailover e )
        {
            throw new IManagedService.ManagedExpiredException( e );
        }
        catch( OCAFrameworkException oca )
        {
            oca_abuse oca_ex = oca.toAbuseRecord();

            if( oca_ex != null )
            {
                Class[] exceptionList = method.getExceptionTypes();

                for( int i = 0; i < exceptionList.length; i++ )
                {
                    Class exception = exceptionList[i];

                    if( exception.equals(oca_ex.getClass()) )
                    {
                        throw oca_ex;
                    }
                }
            }

            throw new IManagedService.ManagedServiceFatalException( oca );
        }
        catch( Throwable t )
        {
            throw new IManagedService.ManagedServiceFatalException( t );
        }
    }

    /**
     * An unrecoverable error, or one hit with no retries left, is rethrown unchanged by its own
     * type so callers see the original exception class.
     */
    private void handleRecoverableException( Throwable t, int retries, int maxRetries ) throws Exception
    {
        // decisions based on error type.
        if( m_helper.isRecoverable( t ) && ( retries < maxRetries ) )
        {
            LOG.warn("invoke(): recoverable exception", t);
        }
        else
        {
            LOG.warn("invoke(): Irrecovrable exception", t);

            if( t instanceof RuntimeException )
            {
                throw (RuntimeException)t;
            }
            else
            if( t instanceof Exception )
            {
                throw (Exception)t;
            }
            else
            if( t instanceof Error )
            {
                throw (Error)t;
            }
            else
            {
                LOG.assertTrue( false, "invoke(): never will get here" );   // should not happen
            }
        }
    }

    private boolean retryAllowed( Map context )
    {
        // Retries stay allowed unless the value is exactly Boolean.TRUE; a string "true" or
        // Boolean.FALSE does not disable them.
        return (context.get( "SERVICE_NO_RETRIES" ) == null || (!Boolean.TRUE.equals( context.get( "SERVICE_NO_RETRIES" ) )));
    }

    private int getRecoverState()
    {
        // A stateful service is lost once invalidated, so it is marked DEAD for good; a stateless
        // one is SUSPENDED and the next invoke tries to validate it again.
        return getHelper().isStateful() ? DEAD : SUSPENDED;
    }

    public String toString()
    {
        return "ManagedService(" + m_state + "," + m_svc + ", " + m_spec.getName() + ", " + m_session.getAPS() + ", " + m_session.getURI() + ", " + m_session.getToken() + ")";
    }

    ManagedSession getSession()
    {
        return m_session;
    }

    /**
     * These package-level state changes take no lock themselves; terminate below shows the pattern
     * of taking the modify lock before calling them.
     */
    void invalidate()
    {
        invalidateStub();

        m_state = INVALID;
    }

    void kill( Exception cause )
    {
        invalidateStub();

        m_state = DEAD;

        // A null cause is replaced so a later invoke on the DEAD service always has an exception
        // to rethrow.
        m_causeOfDeath = ((cause == null)
                            ? new UNKNOWN()
                            : cause);
    }

    void suspend( Exception cause )
    {
        invalidateStub();

        m_state = SUSPENDED;

        m_causeOfDeath = ((cause == null)
                            ? new UNKNOWN()
                            : cause);
    }

    /**
     * Holds the modify lock across both steps so no caller can see the service DEAD but still held
     * by the session.
     */
    public void terminate( Exception e )
    {
        m_session.lockModify();

        try
        {
            kill( e );
            m_session.remove( this );
        }
        finally
        {
            m_session.releaseLock();
        }
    }

    /**
     * Errors from the helper's release are swallowed so the stub reference is always dropped; the
     * state is left unchanged.
     */
    void release()
    {
        if( m_stub != null )
        {
            try
            {
                m_helper.release( m_stub );
            }
            catch( Exception e )
            {
                // release everything!
            }
        }

        invalidateStub();
    }

    /**
     * Only helpers that implement IStubHelperEx are told to expire the stub; in every case the
     * service becomes INVALID so the next invoke revalidates it.
     */
    void expire()
    {
        if( m_stub != null )
        {
            try
            {
                if( m_helper instanceof IStubHelperEx )
                {
                    ((IStubHelperEx)m_helper).expire( m_stub );
                }
            }
            catch( Throwable t )
            {
                // release everything even on ThreadDeath
                if(LOG.isInfoEnabled())
                {
                    LOG.info("(expire:680) exception during expiration");
                }
            }
        }

        m_state = INVALID;

        invalidateStub();
    }

    private void invalidateStub()
    {
        m_stub = null;
    }

    void setSvc( String svc )
    {
        m_svc = svc;
    }

    void setSvr( ServerSpec svr )
    {
        m_spec = svr;
    }

    /**
     * Precondition is the INVALID state. A missing service raises ServiceNotFound, a CORBA system
     * failure is reported as CommunicationError, and other framework errors from the helper pass
     * through unchanged.
     */
    void validate() throws OCAFrameworkException
    {
        LOG.assertTrue( m_state == INVALID, "validate(): must be invald to be validated" );

        try
        {
            com.dranetor.thirdparty.org.omg.CORBA.Object obj = m_helper.getService( m_svc, m_spec, getURI(), getToken() );

            if( obj == null )
            {
                throw new OCAFrameworkException.ServiceNotFound( m_svc, m_spec.getName() );
            }

            // The stub is stored only after narrowing succeeds, so a failure leaves m_stub null
            // and the state not OK.
            m_stub = m_helper.narrow( obj );
            m_state = OK;
        }
        catch( SystemException e )
        {
            LOG.warn("validate(): failed to narrow object", e);
            throw new OCAFrameworkException.CommunicationError( m_spec.getName(), e );
        }
    }
}
