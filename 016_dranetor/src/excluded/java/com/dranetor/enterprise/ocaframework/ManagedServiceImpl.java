package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Wraps one remote service stub behind a small state machine: INVALID is validated to ACTIVE, a
 * recoverable failure moves ACTIVE to RECOVERING and back to INVALID, and any failed transition
 * ends in DEAD, which is final for invoke().
 */
class ManagedServiceImpl implements IManagedService
{
	static final private com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerFactory
			.getLogger("com.dranetor.enterprise.ocaframework.ManagedService");

	static final private int STATE_ACTIVE = 1;

	static final private int STATE_INVALID = 2;

	static final private int STATE_RECOVERING = 5;

	static final private int STATE_DEAD = 6;

	static final private int MAX_RETRIES = 20;

	static final boolean FAULT_INJECTION = false;

	// the service manager
	private ServiceMgr serviceMgr;

	// the session
	private ManagedSession session;

	// the URN of the service to use
	private String service;

	// the preferred server to use
	private ServerSpec server;

	// the internal ID of the service
	private String serviceId;

	// the proxy
	private Object proxy;

	// the helper
	private IManagedService.IStubHelper helper;

	// the current state
	private int state;

	// the failure
	private Throwable failure;

	// should we fail the last call
	private boolean failedLastCall = false;

	/**
	 * Constructor
	 * 
	 * @param serviceMgr
	 * @param session
	 * @param id
	 * @param service
	 * @param server
	 * @param helper
	 */
	public ManagedServiceImpl(ServiceMgr serviceMgr, ManagedSession session,
			String id, String service, ServerSpec server,
			IManagedService.IStubHelper helper)
	{
		this.serviceMgr = serviceMgr;
		this.session = session;
		this.service = service;
		this.server = server;
		this.helper = helper;
		this.state = STATE_INVALID;
		this.serviceId = id;
	}

	/**
	 * @see IManagedService#getSvc()
	 */
	public String getSvc()
	{
		return service;
	}

	/**
	 * @see IManagedService#getSvr()
	 */
	public ServerSpec getSvr()
	{
		return server;
	}

	/**
	 * @see IManagedService#getAPS()
	 */
	public String getAPS()
	{
		return server.getAPS();
	}

	/**
	 * @see IManagedService#getURI()
	 */
	public String getURI()
	{
		return session.getGroup2();
	}

	/**
	 * @see IManagedService#getToken()
	 */
	public String getToken()
	{
		return session.getGroupMode2();
	}

	/**
	 * @return the internal ID of the service
	 */
	public String getID()
	{
		return serviceId;
	}

	/**
	 * @see IManagedService#getHelper()
	 */
	public IStubHelper getHelper()
	{
		return helper;
	}

	/**
	 * @see IManagedService#invoke
	 */
	public Object invoke(Method method, Object[] args, Map hints)
			throws Exception
	{
		int retries = 0;

		serviceMgr.clearManagedServices();

		boolean retry;
		do
		{
			retry = true;

			try
			{
				// The call runs under the session lock. The finally block releases it on every
				// path, including return and rethrow.
				session.acquireLock();

				try
				{
					session.checkFailedOver();
				}
				catch (OCAFrameworkException e)
				{
					throw new IManagedService.ManagedExpiredException(e);
				}

				// In any state other than ACTIVE no call is made, and control falls through to the
				// recovery block below.
				if (state == STATE_ACTIVE)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("invoke(): invoking: " + method);
						if (args != null)
						{
							for (int i = 0; i < args.length; i++)
							{
								Object arg = args[i];
								logger.info("invoke(): argument " + i + ":"
										+ arg);
							}
						}
					}

					// invoke the underlying object
					return method.invoke(proxy, args);
				}
			}
			catch (IllegalAccessException e)
			{
				logger.error("invoke(): this should never happen", e);
			}
			catch (IllegalArgumentException e)
			{
				logger.error("invoke(): this should never happen", e);
			}
			catch (InvocationTargetException e)
			{
				Throwable target = e.getTargetException();
				// A recoverable failure is not rethrown; the service is reset and revalidated
				// below and the call is retried.
				if (helper.isRecoverable(target))
				{
					logger.warn("invoke(): recoverable exception", target);
					state = STATE_RECOVERING;
				}
				else
				{
					logger.warn("invoke(): Irrecovrable exception", target);
					// The target is unwrapped so the caller sees the remote exception's own type,
					// not InvocationTargetException.
					if (target instanceof RuntimeException)
					{
						throw (RuntimeException) target;
					}
					else if (target instanceof Exception)
					{
						throw (Exception) target;
					}
					else if (target instanceof Error)
					{
						throw (Error) target;
					}
					else
					{
						logger.assertTrue(false, "invoke(): never will get here");
					}
				}
			}
			finally
			{
				session.releaseLock3();
			}

			// recover the service
			try
			{
				// State changes happen under the modify lock, separate from the lock held around
				// the call.
				session.acquireModifyLock();

				// The reset leaves state INVALID, so the next block also revalidates in the same
				// pass.
				if (state == STATE_RECOVERING)
				{
					try
					{
						if (logger.isInfoEnabled())
						{
							logger.info("invoke(): Invalidating " + this);
						}

						reset();
						state = STATE_INVALID;
					}
					catch (Throwable t)
					{
						state = STATE_DEAD;
						failure = t;
						logger.fatal("invoke(): the service is dead " + this,
								t);
						// A DEAD service is removed from the session, and the loop condition stops
						// on DEAD.
						session.remove2(this);
					}
				}

				if (state == STATE_INVALID)
				{
					try
					{
						if (logger.isInfoEnabled())
						{
							logger.info("invoke(): Validating " + this);
						}

						session.validate(this);
						state = STATE_ACTIVE;
					}
					catch (Throwable t)
					{
						state = STATE_DEAD;
						failure = t;
						logger.fatal("invoke(): the service is dead", t);
						session.remove2(this);
					}
				}
			}
			finally
			{
				session.releaseLock3();
			}

			// the retries flag must be TRUE, and not anything else.
			if (hints.get("SERVICE_NO_RETRIES") != null
					&& Boolean.TRUE.equals(hints
							.get("SERVICE_NO_RETRIES")))
			{
				retry = false;
			}
		}
		while (state != STATE_DEAD && retry && (retries++ < MAX_RETRIES));

		// we get here when the service is dead or the retries ran out
		if (state == STATE_DEAD)
		{
			try
			{
				// The stored failure is rethrown only to sort it by type: LogonFailover means the
				// session expired, and anything else is fatal.
				throw failure;
			}
			catch (OCAFrameworkException.LogonFailover f)
			{
				throw new IManagedService.ManagedExpiredException(f);
			}
			catch (Throwable t)
			{
				throw new IManagedService.ManagedServiceFatalException(t);
			}
		}
		else
		{
			// Reached when retries ran out or the no-retry hint stopped the loop while the service
			// was still alive.
			throw new IManagedService.ManagedServiceRetryException();
		}
	}

	public String toString()
	{
		return "ManagedService(" + state + "," + service + ", "
				+ server.getName() + ", " + session.getAPS() + ", "
				+ session.getGroup2() + ", " + session.getGroupMode2() + ")";
	}

	/**
	 * @return Returns the session.
	 */
	ManagedSession getSession()
	{
		return session;
	}

	/**
	 * Sets the major stuff back to null.
	 */
	void reset()
	{
		proxy = null;
		state = STATE_INVALID;
	}

	/**
	 * Marks a service as dead (when a session fails or is discarded)
	 * 
	 * @param e
	 */
	void markDead(Exception e)
	{
		proxy = null;
		state = STATE_DEAD;
		// A null cause is replaced so that invoke() never executes "throw null", which would raise
		// NullPointerException instead.
		failure = (e == null) ? new UNKNOWN() : e;
	}

	/**
	 * Release a stub.
	 */
	void releaseStub()
	{
		try
		{
			helper.release(proxy);
		}
		catch (Exception e)
		{
			// ignore
		}
		proxy = null;
	}

	void setService(String service)
	{
		this.service = service;
	}

	/**
	 * @param server The server to set.
	 */
	void setServer(ServerSpec server)
	{
		this.server = server;
	}

	/**
	 * Get the back end stuff.
	 * 
	 * @throws OCAFrameworkException
	 */
	void validate2() throws OCAFrameworkException
	{
		// Precondition: state is INVALID. On success this method itself sets ACTIVE.
		logger.assertTrue(this.state == STATE_INVALID, "validate(): must be invald to be validated");
		try
		{
			com.dranetor.thirdparty.org.omg.CORBA.Object o = helper.getService(this.service,
					this.server, getURI(), getToken());

			if (o == null)
			{
				// A null reference from the helper is reported as ServiceNotFound, not as a
				// communication error.
				throw new OCAFrameworkException.ServiceNotFound(this.service,
						this.server.getName());
			}
			else
			{
				this.proxy = helper.narrow(o);

				// we are now active
				this.state = STATE_ACTIVE;
			}
		}
		catch (SystemException e)
		{
			logger.warn("validate(): failed to narrow object", e);
			throw new OCAFrameworkException.CommunicationError(this.server
					.getName(), e);
		}
	}

	/**
	 * Injects a failure into the call.
	 * 
	 * @throws InvocationTargetException
	 */
	private void injectFailure() throws InvocationTargetException
	{
		// if we just failed, then don't fail again
		if (!failedLastCall)
		{
			// Fails about 10% of calls with COMM_FAILURE, then about 9% more (0.9 × 0.1) with
			// OBJECT_NOT_EXIST, about 19% in all. It never fails two calls in a row.
			if (Math.random() > 0.9)
			{
				failedLastCall = true;
				throw new InvocationTargetException(new COMM_FAILURE());
			}
			else if (Math.random() > 0.9)
			{
				failedLastCall = true;
				throw new InvocationTargetException(new OBJECT_NOT_EXIST());
			}
		}

		failedLastCall = false;
	}

}
