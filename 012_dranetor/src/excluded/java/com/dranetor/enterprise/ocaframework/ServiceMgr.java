/*
 * Configures and starts a CORBA ORB from system properties, then hands out service stubs from
 * remote servers and caches each server's sorted lists of service names. The constructor writes
 * ORB settings into the JVM-wide system properties before calling ORBHelper.init, optionally adds
 * SSL to that ORB, and then builds the name caches, a read/write lock and a DirectoryManager that
 * resolves factory IORs. getUnmanagedService, getServiceNames and hasService fill the regular and
 * admin name maps through cacheServices and cacheAdminServices first; those read under the shared
 * lock and fill under the exclusive lock. Serialization writes a SerializableServiceMgr carrying
 * the directory manager's instance id in place of this object.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.lock.IReadWriteLock;
import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ReadWriteLock;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class ServiceMgr implements IServiceMgr, Serializable
{
	private static final Logger log
			= LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr");

	private ORB orb;

	/**
	 * Maps a server name (serverSpec.getName()) to the String[] returned by factory.getServices(),
	 * sorted before storing so hasService can use a binary search.
	 */
	private Map regularServices;
	/**
	 * Maps a server name to the sorted names reported by that server's OCAAdministrator; a missing
	 * entry means not fetched yet or no administrator on that server.
	 */
	private Map adminServices;
	private ManagedServiceCache managedServices;
	/**
	 * Guards both name maps; acquireLock takes it shared, acquireModifyLock takes it exclusive,
	 * and every caller pairs either one with releaseLock2 in a finally block.
	 */
	private IReadWriteLock lock;
	/**
	 * Returned by writeReplace, so it is what a serialized ServiceMgr becomes.
	 */
	private Object serializableMgr;

	/**
	 * Number of rebind-and-retry rounds getUnmanagedService makes after a TRANSIENT before giving
	 * up.
	 */
	private static final int MAX_RETRIES = 2;

	private DirectoryManager directoryManager;

	/**
	 * Cleanup interval handed to SessionCleanupTask when the interval property is absent or not a
	 * valid long.
	 */
	private static final long DEFAULT_CLEANUP_INTERVAL = 240000L;

	private SSLConfig sslConfig;

	// timeout related
	public static final String REQUEST_TIME_OUT_KEY
			= "businessobjects.enterprise.orb.request_timeout";
	/**
	 * -1 means no timeout is configured; setTimeoutPolicy acts only on values above zero.
	 */
	private int requestTimeout = -1;

	ServiceMgr()
	{
		log.debug("enter: ServiceMgr()");

		// These are the live JVM properties, so every put below changes them for the whole
		// process, and the same object is what ORBHelper.init and SSLConfig read.
		Properties sysProps = System.getProperties();

		{
			// Select OOC as the ORB implementation.
			sysProps.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass",
					"com.dranetor.thirdparty.com.ooc.CORBA.ORB");
			sysProps.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass",
					"com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");

			String iiopNumeric = "ooc.iiop.numeric";
			sysProps.put(iiopNumeric, "true");



			// Concurrency model default
			String threadModel = sysProps.getProperty("businessobjects.enterprise.orb.threadmodel");
			// The businessobjects property wins; the crystal property is read only when the first
			// is absent.
			if (threadModel == null)
			{
				threadModel = sysProps.getProperty("crystal.enterprise.orb.threadmodel");
			}
			// An absent value or "threaded" (any case) selects the threaded model; any other
			// value, such as "blocking", selects the blocking model.
			if (threadModel == null || "threaded".equalsIgnoreCase(threadModel))
			{
				sysProps.put("ooc.orb.conc_model", "threaded");
				String threadPool = sysProps.getProperty("businessobjects.enterprise.orb.thread_pool_size");
				// The pool size is passed to the ORB only when it was set explicitly.
				if (threadPool!=null)
				{
					sysProps.put("ooc.orb.thread_pool", threadPool);
				}
			}

			else
			{
				sysProps.put("ooc.orb.conc_model", "blocking");
			}


			// Set the POA concurrency model

			sysProps.put("ooc.orb.oa.conc_model", "thread_per_request");

			// Sets the ORB default wide-char-set to UNICODE.
			String defaultWcs = "ooc.orb.default_wcs";
			sysProps.put(defaultWcs, "ISO/IEC 10646-1");

			// use a listening port only if someone set it explicitly
			if(sysProps.getProperty("businessobjects.enterprise.orb.port")!=null)
			{
				sysProps.setProperty("ooc.iiop.port",sysProps.getProperty("businessobjects.enterprise.orb.port"));
			}
			else if(sysProps.getProperty("crystal.enterprise.orb.port")!=null)
			{
				sysProps.setProperty("ooc.iiop.port",sysProps.getProperty("crystal.enterprise.orb.port"));
			}

			// read timeout property
			if(sysProps.getProperty(REQUEST_TIME_OUT_KEY)!=null)
			{
				// This parse sits outside the try below, so a non-numeric value throws
				// NumberFormatException straight out of the constructor.
				requestTimeout = Integer.parseInt(sysProps.getProperty(REQUEST_TIME_OUT_KEY));
			}
		}

		String[] args = new String[0];
		// Any exception from SSL configuration or ORB start-up is logged and rethrown as a
		// RuntimeException carrying only the message.
		try
		{	
			// SSL configuration read from the system properties
			sslConfig = new SSLConfig(sysProps);

			orb = ORBHelper.init(args, sysProps);
		}
		catch (Exception t)
		{
			log.error(
				"Failed to initiaize ORB, program terminates! This is most likely caused by the class path or class loader problem.",
				t);
			throw new RuntimeException(t.getMessage());
		}

		// SSL is initialized after the ORB exists because SSLInitializer works on that ORB
		// instance.
		if (sslConfig.isSSLEnabled() || sslConfig.isSSLRequested())
		{			
			try
			{
				SSLInitializer helper = new SSLInitializer();
				helper.initialize(orb, sslConfig, args);
			}
			catch (Exception t)
			{
				log.error("(ServiceMgr:455): failed to initialize SSL",
					t);
				throw new RuntimeException(t.getMessage());
			}
			catch (Error t)
			{
				log.error("(ServiceMgr:458): failed to initialize SSL. " +
					"Error occured",
					t);
				// Errors are logged and rethrown unchanged, unlike exceptions, which are wrapped.
				throw t;
			}
		}



		// The caches and the directory manager are created after the ORB; ManagedServiceCache and
		// DirectoryManager both receive this manager.
		this.regularServices = new HashMap();
		this.adminServices = new HashMap();
		this.managedServices = new ManagedServiceCache(this);
		this.lock = new ReadWriteLock();
		this.directoryManager = new DirectoryManager(this);

		// Built last because it needs the instance id of the directory manager created just above.
		this.serializableMgr = new SerializableServiceMgr(this.
				directoryManager.getInstanceId());

		log.debug("exit: ServiceMgr()");
	}

	/**
	 * Starts a daemon thread running SessionCleanupTask unless businessobjects.aggressive_cleanup
	 * is "off" in any case; the property defaults to "on".
	 */
	void startCleanupThread()
	{
		Properties props = System.getProperties();
		String start = props.getProperty("businessobjects.aggressive_cleanup", "on");
			// an explicit choice to not start it up
			if (start.equalsIgnoreCase("off"))
				return;

		long interval;
		try
		{
			// A value that is not a long, e.g. "abc", falls back to 240000 instead of failing.
			interval = Long.parseLong(props.getProperty(
					"businessobjects.aggressive_cleanup_interval",
					Long.toString(DEFAULT_CLEANUP_INTERVAL)));
		}
		catch (NumberFormatException e)
		{
			interval = DEFAULT_CLEANUP_INTERVAL;
		}
		try
		{
			Thread cleanup = new Thread(new SessionCleanupTask(this, interval),
					"Business Objects - Sessions Clean up");
			// As a daemon the cleanup thread does not keep the JVM alive on exit.
			cleanup.setDaemon(true);
			cleanup.start();
		}
		catch (SecurityException e)
		{
		}
	}


	public void flushServer(ServerSpec serverSpec)
	{
		directoryManager.flushServer(serverSpec);
	}

	public IManagedService getManagedService(String serviceName, String svcKind,
			ServerSpec serverSpec, String uri, String sessionKey,
			IManagedService.IHelperFactory helperFactory) throws
			OCAFrameworkException
	{
		return managedServices.getService(serviceName, svcKind, serverSpec, uri,
				sessionKey, helperFactory);
	}

	public void removeManagedService(String serviceName, String svcKind,
			ServerSpec serverSpec, String uri) throws
			OCAFrameworkException
	{

		managedServices.removeService(serviceName, svcKind, serverSpec, uri);
	}

	public ORB getORB()
	{
		return orb;
	}

	public OSCAFactory getOSCAFactory(String username, ServerSpec serverSpec)
			throws OCAFrameworkException
	{
		// Resolves the factory IOR through the directory manager, turns the string into an object
		// reference with the ORB, then narrows it to OSCAFactory.
		return (OSCAFactoryHelper.narrow(orb.string_to_object(
				getOSCAFactoryIOR(serverSpec, username))));
	}

	/**
	 * Returns the IOR to the OSCAFactory Object on a server as described by the "server spec".
	 *
	 * @throws OCAFrameworkException   is thrown if we were unable to obtain the IOR.
	 */
	public String getOSCAFactoryIOR(ServerSpec serverSpec, String username)
			throws OCAFrameworkException
	{
		if (log.isDebugEnabled())
		{
			log.debug("getOSCAFactoryIOR(): spec=" + serverSpec + ",uri=" + username);
		}

		return directoryManager.getOSCAFactoryIOR(serverSpec, username);
	}

	/**
	 * Returns regular names followed by admin names; e.g. regular {"Batch","Logon"} and admin
	 * {"APSAdmin"} yield {"Batch","Logon","APSAdmin"}. With adminServicesOnly the regular part is
	 * left empty and its cache is not filled here.
	 */
	public String[] getServiceNames(ServerSpec serverSpec, String username,
			boolean adminServicesOnly) throws OCAFrameworkException
	{
		if (!adminServicesOnly)
		{
			cacheServices(serverSpec, username);
		}
		cacheAdminServices(serverSpec, username);
		acquireLock();
		try
		{
			String[] regularServicesA = new String[0];
			if (!adminServicesOnly)
			{
				regularServicesA = (String[])regularServices.get(serverSpec.
						getName());
				log.assertNotNull(regularServicesA, "regular");

			}
			String[] adminServicesA = (String[]) adminServices.get(serverSpec.
					getName());
			// A server without an OCAAdministrator has no admin entry, which is treated as an
			// empty list.
			if (adminServicesA == null)
				adminServicesA = new String[0];
			log.assertNotNull(adminServicesA, "admin");

			String[] names = new String[regularServicesA.length +
					adminServicesA.length];
			System.arraycopy(regularServicesA, 0, names, 0,
					regularServicesA.length);
			System.arraycopy(adminServicesA, 0, names, regularServicesA.length,
					adminServicesA.length);
			return names;

		}
		finally
		{
			releaseLock2();
		}
	}

	/**
	 * Obtains a CORBA stub to a specified service.
	 */


	public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(String
			serviceName, ServerSpec serverSpec, String username)
			throws OCAFrameworkException
	{
		if (log.isDebugEnabled())
		{
			log.debug("getUnmanagedService(): svc=" + serviceName + ",spec=" + serverSpec
					+ ",uri=" + username);
		}
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = null;
		OSCAFactoryOperations factory = null;

		// only an APS gets the given value as the second argument of newService
		String username_or_appname = "";

		// Only servers of kind "aps" get the username as the second newService argument; every
		// other kind gets the empty string.
		if (serverSpec.getKind().equals("aps"))
			username_or_appname = username;

		try
		{
			factory = getOSCAFactory(username, serverSpec);
			// check against the services on the server
			if (hasService(serviceName, serverSpec, username))
			{
				if (factory != null)
					obj = factory.newService(serviceName, username_or_appname);
			}
			else
			{
				log.warn("getUnmanagedService(): service not found, svc=" + serviceName
						+ ",spec=" + serverSpec + ",session=" + username_or_appname);
			}

			if (obj == null)
			{
				log.warn("getUnmanagedService(): stub is null!, svc=" + serviceName + ",spec=" +
						serverSpec + ",uri=" + username);
			}
			return obj;
		}
		// on connection problems the server is invalidated
		catch (connection_failure ex)
		{
			log.info("getUnmanagedService(): svc=" + serviceName + ",spec=" + serverSpec
					+ ",uri=" + username, ex);
			invalidateServer(serverSpec, username);
			throw new OCAFrameworkException.ServiceConnection(serviceName,
					serverSpec.getName(),
					serverSpec.getAPS(),
					username,
					ex);
		}
		catch (TRANSIENT ex)
		{
			log.info("getUnmanagedService(): svc=" + serviceName + ",spec=" + serverSpec
					+ ",uri=" + username, ex);

			// Each round rebinds under the exclusive lock, obtains a fresh factory, then calls
			// newService outside the lock; with MAX_RETRIES at 2 there are at most two further
			// attempts.
			for (int i = 0; i < MAX_RETRIES; ++i)
			{
				// We will try rebinding, acquiring a new factory, and then running the
				// newService(svc) again.
				ServerSpec copy = new ServerSpec(serverSpec);
				acquireModifyLock();
				try
				{
					// An APS in the bootstrap cluster is rebound through rebindBootstrap using its
					// APS name, other APS servers through rebind, and non-APS servers are
					// invalidated and re-resolved instead.
					if ("aps".equals(serverSpec.getKind()))
					{
						if ("@____BOOTSTRAPCLUSTER".equals(serverSpec.getCluster()))
							directoryManager.rebindBootstrap(copy.getAPS());
						else
							directoryManager.rebind(copy, username);
					}
					else
					{
						invalidateServer(serverSpec, username);
						resolveUri(copy, username);
					}
					factory = getOSCAFactory(username, serverSpec);
				}
				finally
				{
					releaseLock2();
				}

				log.assertNotNull(factory, "factory");

				try
				{
					obj = factory.newService(serviceName, username_or_appname);
					return obj;
				}
				catch (connection_failure ex1)
				{
					// if we got to this point.. it means it popped up a seperate problem
					// let's get out of this all together
					log.info(
							"getUnmanagedService(): svc=" + serviceName + ",spec=" +
							serverSpec + ",uri=" + username, ex1);
					invalidateServer(serverSpec, username);
					throw new OCAFrameworkException.ServiceConnection(serviceName,
							serverSpec.getName(),
							serverSpec.getAPS(),
							username,
							ex1);
				}
				// Keep looping until we run out of tries
				catch (TRANSIENT ex1)
				{
					log.info(
							"getUnmanagedService(): svc=" + serviceName + ",spec=" +
							serverSpec + ",uri=" + username, ex1);
				}
			}

			// Having retried a preset number of times, we give up and tell the client we've failed.
			// Tell the directory manager to mark the server as invalid.
			invalidateServer(serverSpec, username);
			throw new OCAFrameworkException.ServiceConnection(serviceName,
					serverSpec.getName(),
					serverSpec.getAPS(),
					username,
					ex);
		}
	}


	/**
	 * Sets the ORB request timeout policy on the given object when a
	 * request timeout is configured.
	 */

	com.dranetor.thirdparty.org.omg.CORBA.Object setTimeoutPolicy(com.dranetor.thirdparty.org.omg.CORBA.Object input)
	{

		if(requestTimeout > 0)
		{
			final int REQUEST_TIME_OUT_POLICY_TYPE = 1330577413;

			Any policy_value = orb.create_any();
			policy_value.insert_ulong(requestTimeout);
			Policy [] policy_list = new Policy[1];

			try
			{
				policy_list[0] = orb.create_policy(REQUEST_TIME_OUT_POLICY_TYPE,policy_value);
				// _set_policy_override returns a new reference rather than altering input, so
				// callers must use the returned object, as verifyServerStatus does.
				input = input._set_policy_override(policy_list, SetOverrideType.ADD_OVERRIDE);
			}
			catch(PolicyError p)
			{
				// this error is unlikely to happen
				log.info("(setTimeoutPolicy:716): unlikely to happen",p);
			}
		}

		return input;
	}

	public void expireSession(String sessionID, ServerSpec serverSpec)
	{
		managedServices.expireSession(sessionID, serverSpec);
	}

	public void setBootstrapDirectory(IDirectory directory)
	{
		directoryManager.setBootstrapDirectory(directory);
	}

	public void setDirectory(IDirectory directory)
	{
		directoryManager.setDirectory(directory);
	}

	public String[] getClusterMembers(ServerSpec serverSpec)
	{
		return directoryManager.getClusterMembers(serverSpec);
	}

	public String getSSLCommandLineOptions()
	{
		return sslConfig.getCommandLineOptions();
	}

	public int getServerCount(ServerSpec serverSpec, boolean outstanding)
	{
		return directoryManager.getServerCount(serverSpec, outstanding);
	}

	/**
	 * Java serialization calls this and writes serializableMgr instead, so the ORB, lock and
	 * caches are never serialized.
	 */
	public Object writeReplace() throws ObjectStreamException
	{
		return serializableMgr;
	}

	void applyServerSet(Set aSet)
	{
		directoryManager.applyServerSet(aSet);
	}

	void invalidateServer(ServerSpec serverSpec, String username)
	{
		directoryManager.invalidateServer(serverSpec, username);
	}

	/**
	 * A LockException is logged as fatal and not rethrown, so the caller continues into its
	 * guarded block.
	 */
	void acquireLock()
	{
		try
		{
			lock.readLock();
		}
		catch (LockException e)
		{
			log.fatal("lock(): this should never happen", e);
		}
	}
	void acquireModifyLock()
	{
		try
		{
			lock.writeLock();
		}
		catch (LockException e)
		{
			log.fatal("lockModify(): this should never happen", e);
		}
	}
	void registerServices(String key, String[] namesA)
	{
		directoryManager.registerServices(key, namesA);
	}
	void resetState()
	{
		directoryManager.reset();
	}
	boolean isUnavailable(ServerSpec serverSpec)
	{
		return directoryManager.isUnavailable(serverSpec);
	}
	void ensureServer(ServerSpec serverSpec, String username)
			throws OCAFrameworkException
	{
		directoryManager.ensureServer(serverSpec, username);
	}

	void initManagedServices()
	{
		managedServices.initialize();
	}


	/**
	 * Releases whichever mode acquireLock or acquireModifyLock took; like those methods it logs a
	 * LockException and does not rethrow it.
	 */
	void releaseLock2()
	{
		try
		{
			lock.release();
		}
		catch (LockException e)
		{
			log.fatal("releaseLock(): this should never happen", e);
		}
	}
	/**
	 * Asks the directory manager to resolve the server.
	 */
	String resolveUri(ServerSpec serverSpec, String sessionID)
			throws OCAFrameworkException
	{
		return directoryManager.resolveUri(serverSpec, sessionID);
	}

	/**
	 * Does a last-minute verification of the server status.
	 */
	void verifyServerStatus(ServerSpec serverSpec, String username)
			throws OCAFrameworkException
	{
		if (directoryManager.isMarkedDown(serverSpec))
			throw new OCAFrameworkException.CommunicationError(
					serverSpec.getName(), null);
		String OSCAFactoryIOR = getOSCAFactoryIOR(serverSpec, username);
		com.dranetor.thirdparty.org.omg.CORBA.Object stub= orb.string_to_object(OSCAFactoryIOR);
		stub = this.setTimeoutPolicy(stub);

		// ping it..
		boolean dead = false;
		try
		{
			// If the ping throws, dead stays false and the method returns normally, so only an
			// explicit non-existent answer counts as down.
			dead = stub._non_existent();
		}
		catch (Exception ex)
		{
			// an exception while pinging is only traced
			if (log.isTraceEnabled())
				log.debug("(verifyServerStatus:873) server properly down, spec:" + serverSpec, ex);

		}
		// handle error cases
		if (dead)
		{
			// The server is invalidated only when not already marked down, avoiding a second
			// invalidation.
			if (!directoryManager.isMarkedDown(serverSpec))
				invalidateServer(serverSpec, username);
			throw new OCAFrameworkException.CommunicationError(
					serverSpec.getName(), null);
		}
	}

	/**
	 * Checks if the server has a certain service
	 *
	 * @param serviceName - service identifer
	 * @param serverSpec  - spec of the server trying to serve requests
	 * @param username    - user name
	 * @return - true if the server provides such service, false otherwise.
	 * @throws OCAFrameworkException
	 */
	private boolean hasService(String serviceName, ServerSpec serverSpec,
			String username)
			throws OCAFrameworkException
	{
		cacheServices(serverSpec, username);
		acquireLock();
		String[] regularServicesA = null;
		try
		{
			regularServicesA = (String[]) regularServices.get(serverSpec.
					getName());
		}
		finally
		{
			releaseLock2();
		}

		return (Arrays.binarySearch(regularServicesA, serviceName) >= 0);
	}


	/**
	 * Fills the admin cache with double-checked locking: it reads under the shared lock and, when
	 * nothing is cached, the server lists OCAAdministrator, takes the exclusive lock, checks again
	 * because another thread may have filled the entry meanwhile, and then fetches and sorts the
	 * names. When the administrator is not listed nothing is stored, so each later call repeats
	 * this lookup.
	 */
	private void cacheAdminServices(ServerSpec serverSpec, String username)
			throws OCAFrameworkException
	{
		String[] adminServicesA = null;
		com.dranetor.thirdparty.org.omg.CORBA.Object obj = null;
		acquireLock();
		try
		{
			adminServicesA = (String[]) adminServices.get(serverSpec.getName());
		}
		finally
		{
			releaseLock2();
		}
		if (adminServicesA == null)
		{
			OSCAFactoryOperations factory = getOSCAFactory(username, serverSpec);
			// check the administration service for AdminService services
			if (hasService(ServiceNames.OCA_A_IOCAADMINISTRATOR, serverSpec,
					username))
			{
				acquireModifyLock();
				try
				{
					adminServicesA = (String[]) adminServices.get(serverSpec.
							getName());
					if (adminServicesA == null)
					{
						// the extra argument of newService is passed for an APS only
						String extraArg = "";
						// Kind "aps" passes the username; kind "" passes it only when the name
						// ends in ".aps", e.g. "node1.aps"; any other kind passes the empty
						// string.
						if (serverSpec.getKind().equals("aps"))
							extraArg = username;
						else if (serverSpec.getKind().equals(""))
							// a spec without a kind counts as an APS when its name ends in ".aps"
							if (serverSpec.getName().endsWith(".aps"))
								extraArg = username;


						obj = factory.newService(ServiceNames.
								OCA_A_IOCAADMINISTRATOR, extraArg);

						log.assertNotNull(obj, "obj");
						OCAAdministratorOperations admin =
								OCAAdministratorHelper.narrow(obj);
						log.assertNotNull(admin, "admin");

						adminServicesA = admin.getServices();
						Arrays.sort(adminServicesA);
						adminServices.put(serverSpec.getName(), adminServicesA);
					}
				}
				catch (connection_failure ex)
				{
					throw new OCAFrameworkException.ServiceConnection(
							ServiceNames.OCA_A_IOCAADMINISTRATOR,
							serverSpec.getName(),
							serverSpec.getAPS(),
							username,
							ex);
				}
				catch (oca_abuse ex)
				{
					throw new OCAFrameworkException.ServerError(
							serverSpec.getName(), ex);
				}
				finally
				{
					releaseLock2();
				}
			}
		}

	}

	/**
	 * Same double-checked pattern as cacheAdminServices: the factory is obtained before the
	 * exclusive lock is taken, and the map is checked again under that lock before the server is
	 * asked for its names.
	 */
	private void cacheServices(ServerSpec serverSpec,
			String username)
			throws OCAFrameworkException
	{
		String[] services = null;
		acquireLock();
		try
		{
			services = (String[]) regularServices.get(serverSpec.getName());
		}
		finally
		{
			releaseLock2();
		}
		if (services == null)
		{
			OSCAFactoryOperations factory = getOSCAFactory(username, serverSpec);
			acquireModifyLock();
			try
			{
				services = (String[]) regularServices.get(serverSpec.getName());
				if (services == null)
				{
					services = factory.getServices();
					// Sorting here keeps the invariant that the binary search in hasService relies
					// on.
					Arrays.sort(services);
					regularServices.put(serverSpec.getName(), services);
				}
			}
			catch (connection_failure ex)
			{
				throw new OCAFrameworkException.ServiceListing(serverSpec.getName(),
						serverSpec.getAPS(), username, ex);
			}
			finally
			{
				releaseLock2();
			}
		}

	}

}
