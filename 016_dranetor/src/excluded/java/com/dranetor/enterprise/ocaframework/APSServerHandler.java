package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagSet;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.StringComparator;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/**
 * Manages the handling of servers under the APS servers.
 *  
 */
class APSServerHandler extends AbstractServerHandler implements IServerHandler
{
	private final com.dranetor.celib.trace.ILogger log = com.dranetor.celib.trace.LoggerFactory
			.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr.APSServerHandler");

	// the directory
	private IDirectory directory;

	// the pinger IOR key
	private static final Integer PINGER_KEY = PropertyIDs
			.register("PINGER");

	// the bootstrap cluster we use
	static final String BOOTSTRAP_CLUSTER = "@____BOOTSTRAPCLUSTER";

	// the way we connect to the directory
	static final String IIOP_URI = "osca:iiop://;BYPASSSEC=true";

	public APSServerHandler()
	{
		// The key properties and comparators are parallel arrays. APS_NAME is compared by host and
		// port, and the other keys as strings.
		super(new Integer[]
		{ ServerPropertyKeys.clusterName, APS_NAME, SERVER_NAME,
				ServerPropertyKeys.name }, new Comparator[]
		{ new StringComparator(), new HostPortComparator(), new StringComparator(), new StringComparator() });

		//	we only need a few properties from the query
		m_queryIDsString = PropertyIDs.toQueryString(new Integer[]
		{ ServerPropertyKeys.serverName, ServerPropertyKeys.serverIsAlive,
				ServerPropertyKeys.serverIor });
	}

	/**
	 * Intentionally does nothing for APS servers.
	 */
	public void clearServerInfo(ServerSpec serverSpec)
	{
	}

	/**
	 * @see IServerHandler#queryServer
	 */
	public Set queryServer(ServerSpec serverSpec, boolean checkServer)
	{
		String serverName = serverSpec.getName();
		String clusterName = serverSpec.getCluster();
		String apsName = serverSpec.getAPS();
		Set results;
		PropertyBagSet.Criteria criteria = new PropertyBagSet.Criteria();

		// query the cached servers
		if (!"".equalsIgnoreCase(clusterName))
		{
			criteria.add(ServerPropertyKeys.clusterName, clusterName);
		}
		// Lookup precedence is server name, then APS name, and otherwise every cached server
		// matching the criteria.
		if (!serverName.equals(""))
		{
			results = queryByName(criteria, serverName);
		}
		else if (!apsName.equals(""))
		{
			results = queryByName(criteria, apsName);
		}
		else
		{
			results = getServers().query(criteria);
		}

		if (log.isDebugEnabled())
		{
			log.debug("queryServer(): results=" + results);
		}

		if (checkServer)
		{
			filterServers(results, VALID);
		}

		return results;
	}

	/**
	 * Builds  servers cache.
	 * 
	 * @param serverSpec
	 * @param filters
	 * @param directory
	 */
	public void buildServerInfo(ServerSpec serverSpec, String filters,
			IDirectory directory) throws OCAFrameworkException
	{
		buildAPSInfo2(serverSpec.getAPS(), directory);
	}

	/**
	 * @see IServerHandler#serversIterator
	 */
	public Iterator serversIterator(ServerSpec serverSpec, String filter,
			IDirectory directory) throws OCAFrameworkException
	{
		// create an iterator to return the results
		return new ClusterSpecIterator(serverSpec, this);
	}

	/**
	 * Fills in the server spec tuple from a property bag.
	 * 
	 * @param propertyBag
	 * @param serverSpec
	 */
	public void fillServerSpec(IPropertyBag propertyBag, ServerSpec serverSpec)
	{
		// first the tuple
		String apsName = propertyBag.getString(APS_NAME);
		String clusterName = propertyBag
				.getString(ServerPropertyKeys.clusterName);

		//	all the attributes
		serverSpec.setAPS(apsName);
		serverSpec.setCluster(clusterName);
		// An empty kind defaults to "aps". Only the "aps" kind takes its server name from the bag.
		if ("".equalsIgnoreCase(serverSpec.getKind()))
		{
			serverSpec.setKind("aps");
		}

		if ("aps".equalsIgnoreCase(serverSpec.getKind()))
		{
			//	for APS, we need to set the server name
			serverSpec.setName(propertyBag.getString(SERVER_NAME));
		}
	}

	/**
	 * @see IServerHandler#queryCluster
	 */
	public Set queryCluster(ServerSpec clusterSpec, boolean checkMachine)
	{
		// The spec is copied so the caller's name and APS are not cleared.
		ServerSpec clusterCopy = new ServerSpec(clusterSpec);

		log.assertTrue(!"".equalsIgnoreCase(clusterSpec.getCluster()),
				"queryCluster(): cluster must be specified!");

		//	must reset the actual server name and APS name.
		clusterCopy.setName("");
		clusterCopy.setAPS("");

		return queryServer(clusterCopy, checkMachine);
	}

	/**
	 * @see IServerHandler#buildClusterInfo
	 */
	public void buildClusterInfo(ServerSpec clusterSpec, String filters,
			IDirectory directory) throws OCAFrameworkException
	{
		buildAPSInfo2(clusterSpec.getAPS(), directory);
	}

	/**
	 * Sets the reference to the directory
	 * 
	 * @param d
	 */
	void setDirectory(IDirectory d)
	{
		directory = d;
	}

	/**
	 * Build a bootstrap cluster which we use to build the true cluster info
	 * 
	 * @param apsName
	 */
	void buildBootstrapAPSInfo2(String apsName) throws OCAFrameworkException
	{
		// A temporary entry is placed in the reserved bootstrap cluster and marked alive. The
		// directory query in buildAPSInfo2 names that same cluster.
		ServerSpec server = new ServerSpec("", "aps", apsName);
		IPropertyBag[] bootstrap = directory.find(server, "", null, 0);

		//	we should only get one
		log.assertTrue(bootstrap.length == 1, "buildBootstrapAPSInfo(): should find one");

		// remove any previous bootstrap entry
		removeBootstrapServer(apsName);

		//	set the APS and Server name
		bootstrap[0].setProperty(APS_NAME, apsName);
		bootstrap[0].setProperty(SERVER_NAME, apsName);
		bootstrap[0].setProperty(ServerPropertyKeys.clusterName, BOOTSTRAP_CLUSTER);
		bootstrap[0].setProperty(ServerPropertyKeys.serverIsAlive, 1);

		//	and add the server directly
		addServer(bootstrap[0]);
	}

	/**
	 * Returns true if the APS info has changes
	 * 
	 * @param apssInfo
	 */
	boolean needsUpdate(Set apssInfo)
	{
		//	if the servers already match the info, no update is needed.
		return !getServers().matches(apssInfo);
	}

	/**
	 * Called to update the servers
	 * 
	 * @param apssInfo
	 */
	void updateServers(Set apssInfo)
	{
		// The cache is touched only when the incoming set differs. Every entry then gets the same
		// timestamp.
		if (needsUpdate(apssInfo))
		{
			Iterator it = apssInfo.iterator();

			Long now = Long.valueOf(System.currentTimeMillis());
			while (it.hasNext())
			{
				IPropertyBag data = (IPropertyBag) it.next();
				data.setProperty(SERVER_TIMESTAMP, now);

				addServer(data);
			}
		}
	}

	/**
	 * Returns the pinger IOR for the APS
	 * 
	 * @param serverName
	 * @return the pinger IOR for the server
	 */
	String getPingerIOR(String serverName)
	{
		PropertyBag server = findServer(serverName);
		String ior = null;

		if (server != null)
		{
			ior = server.getString(PINGER_KEY);
		}

		return ior;
	}

	/**
	 * Queries for a name with the query. It first looks for a server with the
	 * name, then for an entry with that name and then for an APS with the name.
	 * 
	 * @param criteria
	 * @param name
	 */
	private Set queryByName(PropertyBagSet.Criteria criteria, String name)
	{
		//	set the criteria
		criteria.add(SERVER_NAME, name);
		// The criteria object is modified: it is left holding whichever name key was tried last.
		Set results = getServers().query(criteria);

		if (results.size() == 0)
		{
			criteria.remove(SERVER_NAME);
			criteria.add(ServerPropertyKeys.name, name);
			results = getServers().query(criteria);

			if (results.size() == 0)
			{
				criteria.remove(ServerPropertyKeys.name);
				criteria.add(APS_NAME, name);
				results = getServers().query(criteria);
			}
		}

		return results;
	}

	/**
	 * Build the APS cache
	 * 
	 * @param apsName
	 * @param directory
	 */
	private void buildAPSInfo2(String apsName, IDirectory directory)
			throws OCAFrameworkException
	{
		// Both directories must be set, or nothing is built and no error is raised. The bootstrap
		// lookup uses the stored directory, and the query uses the argument.
		if (directory != null && this.directory != null)
		{
			APSServerHandler.this.buildBootstrapAPSInfo2(apsName);

			IPropertyBag[] data = null;

			try
			{
				data = directory.find(new ServerSpec("", "aps", apsName,
						BOOTSTRAP_CLUSTER), IIOP_URI, m_queryIDsString, 0);
			}
			finally
			{
				// The bootstrap entry is removed even if find throws. In that case the exception
				// propagates and buildAPSInfos is skipped.
				removeBootstrapServer(apsName);
			}

			buildAPSInfos(data);
		}
	}

	/**
	 * Builds the APS information
	 * 
	 * @param data
	 */
	private void buildAPSInfos(IPropertyBag[] data)
	{
		Long now = Long.valueOf(System.currentTimeMillis());
		ORB orb = ServiceMgrFactory.getServiceMgr().getORB();

		for (int i = 0; i < data.length; i++)
		{
			IPropertyBag server = data[i];
			server.setProperty(SERVER_TIMESTAMP, now);

			// Only an alive flag of exactly 1 counts as VALID.
			if (server.getInt(ServerPropertyKeys.serverIsAlive) == 1)
			{
				server.setProperty(SERVER_VALID, VALID);
			}
			else
			{
				server.setProperty(SERVER_VALID, INVALID);
			}
			// Both name keys are set to the server name, so the name-based lookups in removeServer
			// and findServer match this entry.
			server.setProperty(APS_NAME, server
					.getString(ServerPropertyKeys.serverName));
			server.setProperty(SERVER_NAME, server
					.getString(ServerPropertyKeys.serverName));

			//	the APS is alive.  So get the factory IOR and next a pinger
			if (APSServerHandler.this.isValid(server))
			{
				try
				{
					String ior = server.getString(ServerPropertyKeys.serverIor);

					if (log.isDebugEnabled())
					{
						log.debug("buildAPSInfo(): ior=" + ior);
					}

					// Object reference for the osca factory
					OSCAFactoryOperations factoryRef = OSCAFactoryHelper.narrow(orb
							.string_to_object(ior));

					// One pinger is created for each valid APS. Its IOR is stored under PINGER_KEY
					// and read back by getPingerIOR.
					com.dranetor.thirdparty.org.omg.CORBA.Object pinger = factoryRef.newService(
							"Pinger", "osca:iiop://;BYPASSSEC=true");

					//	set the URI for the pinger
					String pingerIOR = orb.object_to_string(pinger);

					//	now set it
					server.setProperty(PINGER_KEY, pingerIOR);
				}
				catch (connection_failure e)
				{
					log.warn("buildAPSInfo(): aps="
							+ server.getString(APS_NAME) + ",ior="
							+ server.getString(ServerPropertyKeys.serverIor),
							e);
				}
				catch (SystemException e)
				{
					log.warn("buildAPSInfo(): aps="
							+ server.getString(APS_NAME) + ",ior="
							+ server.getString(ServerPropertyKeys.serverIor),
							e);
					server.setProperty(SERVER_VALID, INVALID_FAILED);
				}
			}

			// The old entry is removed first, so the server is replaced rather than duplicated.
			removeServer(server.getString(APS_NAME));
			addServer(server);
		}
	}

	/**
	 * Removes the entry for the server
	 */
	private void removeServer(String name)
	{
		Set servers = queryServer(new ServerSpec(name, "aps", name), false);

		getServers().removeAll(servers);
	}

	/**
	 * Removes the entry for the server
	 */
	private void removeBootstrapServer(String name)
	{
		Set servers = queryServer(new ServerSpec(name, "aps", name,
				BOOTSTRAP_CLUSTER), false);

		getServers().removeAll(servers);
	}

	/**
	 * Finds an APS server
	 * 
	 * @param apsName
	 * @return the bag, if found, else <code>null</code>.
	 */
	private PropertyBag findServer(String apsName)
	{
		Set entries = queryServer(new ServerSpec(apsName, "aps", apsName),
				false);
		PropertyBag bag;

		if (entries.size() == 0)
		{
			bag = null;
		}
		else
		{
			// With several matches, the Set's iteration order decides which bag is returned.
			bag = (PropertyBag) entries.iterator().next();
		}

		return bag;
	}

	/**
	 * Determines if an APS server is valid
	 * 
	 * @param bag
	 * @return TRUE is valid, else FALSE.
	 */
	private boolean isValid(IPropertyBag bag)
	{
		if (bag != null)
		{
			IProperty p = bag.getProperty(SERVER_VALID);

			if (p != null)
			{
				Object val = p.getValue();
				// Only VALID counts; INVALID and INVALID_FAILED do not.
				return VALID.equals(val);
			}
		}

		return false;
	}
}
