/*
 * Keeps a cache of file repository server entries and answers lookups on it. buildServerInfo and
 * buildClusterInfo fetch entries from the directory. updateBags stamps each entry with APS,
 * cluster, fetch time, kind, name, a validity flag and a timestamp parsed from its descriptor,
 * then replaces any cached entry for that server. queryServer and queryCluster match cached
 * entries by APS, cluster and server name, optionally keeping only valid ones. selectServer picks
 * the entry with the smallest parsed timestamp.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.properties.CaseInsensitiveComparator;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.enterprise.ocaframework.AbstractServerHandler;
import com.dranetor.enterprise.ocaframework.IDirectory;
import com.dranetor.enterprise.ocaframework.IPropertyBag;
import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerInfoKeys;
import com.dranetor.enterprise.ocaframework.ServerSpec;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The FRSHandler class deals with queries and selections with regards to
 * File Repository Servers.
 * 
 */

class FRSHandler extends AbstractServerHandler implements IServerHandler
{
    private static final Logger2 logger3 = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FRSHandler");

	/**
	 * Property that holds the number parsed from the server descriptor; selectServer compares
	 * entries on it.
	 */
	static private final Integer timestampKey =
		PropertyIDs.idFromName("FRS_TIMESTAMP");

	static private final Integer descriptorKey =
		PropertyIDs.idFromName("SI_SERVER_DESCRIPTOR");

	/**
	 * Properties requested from the directory, joined into one ID string. The constructor also
	 * assigns it to m_queryIDsString.
	 */
	static private final String queryKeys =
		PropertyIDs.toIDString(
			new Integer[]
			{
				ServerInfoKeys.infoName,
				ServerInfoKeys.serverAlive,
				ServerInfoKeys.serverIor,
				descriptorKey,
				ServerInfoKeys.disabled});

	/**
	 * Used when the descriptor suffix is not a number, which ranks such a server ahead of any
	 * positive timestamp in selectServer.
	 */
	static private final Long defaultTimestamp = new Long(0L);

	FRSHandler()
	{
		// Passes the APS, cluster and server name keys, each paired by position with a
		// case-insensitive comparator.
		super(
			new Integer[]
			{
				AbstractServerHandler.APS_NAME,
				ServerInfoKeys.clusterName,
				AbstractServerHandler.SERVER_NAME },
			new Comparator[]
			{
				new CaseInsensitiveComparator(),
				new CaseInsensitiveComparator(),
				new CaseInsensitiveComparator()});
		m_queryIDsString = queryKeys;
	}

    /* (non-Javadoc)
     * @see com.dranetor.enterprise.ocaframework.IServerHandler#queryServer(com.dranetor.enterprise.ocaframework.ServerSpec, boolean)
     */
    public Set queryServer(ServerSpec spec, boolean validOnlyFlag)
	{
		String serverName = spec.getName();
		String clusterName = spec.getCluster();
		String apsName = spec.getAPS();

		Map queryCriteria = new HashMap();
		// An empty server name is left out of the criteria, so the query is constrained by APS and
		// cluster alone.
		if (!"".equalsIgnoreCase(serverName))
		{
			queryCriteria.put(AbstractServerHandler.SERVER_NAME, serverName);
		}
		queryCriteria.put(AbstractServerHandler.APS_NAME, apsName);
		queryCriteria.put(ServerInfoKeys.clusterName, clusterName);

		Set result = query(queryCriteria);

		if (validOnlyFlag)
			filterServers(result, AbstractServerHandler.VALID);

		return result;
	}
	
    /* (non-Javadoc)
     * @see com.dranetor.enterprise.ocaframework.IServerHandler#queryCluster(com.dranetor.enterprise.ocaframework.ServerSpec, boolean)
     */
    public Set queryCluster(ServerSpec spec, boolean validOnlyFlag)
	{
		// Compares short host names: the spec name is cut at its first dot, so "srv.x.y" becomes
		// "srv". The query runs on a copy with an empty name, which returns the servers of the
		// whole APS and cluster. Entries whose short name differs are then removed through the
		// iterator.
		String fqdn = stripDomain(spec.getName());
		ServerSpec spec2 = new ServerSpec(spec);
		spec2.setName("");

		// now, all SIs belonging to this cluster have been retrieved
		// let's remove the other nodes in the cluster now
		Set result = queryServer(spec2, validOnlyFlag);
		Iterator iter = result.iterator();
		while (iter.hasNext())
		{
			IPropertyBag clusterSI = (IPropertyBag) iter.next();
			String hostname =
				stripDomain(clusterSI.getString(AbstractServerHandler.SERVER_NAME));
			if (!fqdn.equalsIgnoreCase(hostname))
			{
				iter.remove();
			}
		}
		return result;
	}

	private String stripDomain(String fqdn)
	{
		int index = fqdn.indexOf('.');
		if (index != -1)
			return fqdn.substring(0, index);
		else
			return fqdn;
	}

	/**
	 * From the passed bags, this function will return the best server where
	 * best is the property bag having the least TimeStamp value.
	 * @param bags collection of IPropertybag
	 * @return IPropertyBag the pb of the best server.
	 */
    public IPropertyBag selectServer(Collection bags)
	{
		// Starts at Long.MAX_VALUE so the first bag below it wins. On a tie the earlier bag is
		// kept, and an empty collection returns null.
		long refTime = Long.MAX_VALUE;
		IPropertyBag bestServer = null;
		for (Iterator iter = bags.iterator(); iter.hasNext();)
		{
			IPropertyBag curBag = (IPropertyBag) iter.next();
			if (curBag.getLong(timestampKey) < refTime)
			{
				bestServer = curBag;
				refTime = curBag.getLong(timestampKey);
			}
		}
		return bestServer;
	}

	public void buildServerInfo(
		ServerSpec spec,
		String dn,
		IDirectory dir)
		throws OCAFrameworkException
	{
		// Searches with the spec unchanged and a last argument of 0. updateBags then stamps and
		// caches each result.
		IPropertyBag bags[] =
			dir.find(spec, dn, queryKeys, 0);
		updateBags(bags, spec.getAPS(), spec.getCluster());
	}

	public void buildClusterInfo(
		ServerSpec spec,
		String dn,
		IDirectory dir)
		throws OCAFrameworkException
	{
		// Works on a copy so the caller's spec keeps its name. The copy's name has its first dot
		// escaped before a find whose last argument is 1, while updateBags still gets the original
		// APS and cluster.
		ServerSpec spec2 = new ServerSpec(spec);
		String serverName = spec2.getName();
		String apsName = spec2.getAPS();
		String clusterName = spec2.getCluster();
		// escape first '.' in serverName
		if (!"".equalsIgnoreCase(serverName))
		{
			serverName = escapeFirstDot(serverName);
			spec2.setName(serverName);
		}
		IPropertyBag bags[] =
			dir.find(spec2, dn, queryKeys, 1);
		updateBags(bags, apsName, clusterName);
	}

	private void updateBags(
		IPropertyBag[] bags,
		String apsName,
		String clusterName)
	{
		// One time value is taken for the whole batch, so all bags from one find share the same
		// SERVER_TIMESTAMP.
		Long timeStamp = new Long(System.currentTimeMillis());
		for (int i = 0; i < bags.length; i++)
		{
			IPropertyBag bag = bags[i];
			// add name/value pairs that are not in the directory
			bag.setProperty(AbstractServerHandler.APS_NAME, apsName);
			bag.setProperty(ServerInfoKeys.clusterName, clusterName);
			bag.setProperty(AbstractServerHandler.SERVER_TIMESTAMP, timeStamp);
			bag.setProperty(ServerInfoKeys.serverKind, "fileserver");

			// Use the name from the ServerInfoKeys.infoName key as the server name.
			bag.setProperty(SERVER_NAME, bag.getString(ServerInfoKeys.infoName));
			
            Integer httpAliveKey = ServerInfoKeys.serverAlive;

			// A bag is INVALID when serverAlive is anything other than 1 or disabled is true;
			// otherwise checkServerAliveness decides.
			if ((bag.getInt(httpAliveKey) != 1) ||
				bag.getBoolean(ServerInfoKeys.disabled))
			{
				bag.setProperty(SERVER_VALID, INVALID);
			}
			else
				bag.setProperty(SERVER_VALID, checkServerAliveness(bag));

			// calculate the time stamp from the part after the last '.'
			// of the "SI_SERVER_DESCRIPTOR" attribute.
			String descriptor = bag.getString(descriptorKey);
			Long serverTimeStamp = null;
			try
			{
				// Takes the text after the last dot, or the whole descriptor when there is no dot,
				// because lastIndexOf then gives -1. For example, "a.b.1234" yields 1234, and a
				// non-numeric suffix falls back to defaultTimestamp.
				int lastDot = descriptor.lastIndexOf('.');
				descriptor = descriptor.substring(lastDot + 1);
				serverTimeStamp = Long.valueOf(descriptor);
			}
			catch (NumberFormatException e)
			{
				serverTimeStamp = defaultTimestamp;
			}
			bag.setProperty(timestampKey, serverTimeStamp);
			
			// remove any previous entry for this server in the cache
			ServerSpec serverSpec = new ServerSpec(bag.getString(SERVER_NAME),
                "fileserver", 
				apsName, 
				clusterName);
			// Any cached entry with the same name, APS and cluster is cleared before the new bag
			// is added, so the cache holds only the latest fetch.
			clearServerInfo(serverSpec);
			
			addServer(bag);

		}
	}

	/**
	 * Replaces the first '.' with '%' and drops everything after it, so "srv.x.y" becomes "srv%".
	 * A name without a dot is returned unchanged.
	 */
	private String escapeFirstDot(String serverName)
	{
		final char ESCAPE_CHAR = '%';
		char name[] = serverName.toCharArray();
		for (int i = 0; i < name.length; ++i)
		{
			if (name[i] == '.')
			{
				name[i] = ESCAPE_CHAR;
				serverName = new String(name, 0, i + 1);
				break;
			}
		}
		return serverName;
	}
}
