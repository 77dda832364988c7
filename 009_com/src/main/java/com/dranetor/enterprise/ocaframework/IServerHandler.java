package com.dranetor.enterprise.ocaframework;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Cache of server information keyed by ServerSpec. buildServerInfo fills it from a directory
 * connection, queryServer and queryCluster read it, and clearServerInfo and invalidateServer drop
 * or mark entries. AbstractSmartServerHandler clears each server's old entries before adding the
 * fresh bag, and queryServer with validOnly set limits results to entries currently marked valid.
 */
public interface IServerHandler {

	
	/**
	 * Clean the cached server data
	 */
	public void manageCache();

	/**
	 * Manage the cached server data immediately.
	 */
	public void manageCacheNow();
	
	
	/**
	 * Performs a query on the cached server information.
	 * 
	 * @param spec the spec of the server to query information for
	 * @param validOnly if true, only server entries that are currently valid
	 * should be returned 
	 */
	public Set queryServer(ServerSpec spec, boolean validOnly);
	
	



	/**
	 * Query for a CMS cluster that matches "ServerSpec".
	 * 
	 * @param spec the spec of the server to query information for
	 * @param validOnly if true only valid servers should be returned
	 */
	public Set queryCluster(ServerSpec spec, boolean validOnly);

	/**
	 * Build the server information for the given spec.
	 *  
	 * @param spec specifies the server to populate the cache
	 * @param locator the URI to connect to the given APS
	 * @param dir the directory connection to the APS 
	 * @throws OCAFrameworkException if the server info could not be built
	 */
	public void buildServerInfo(ServerSpec spec, String locator, IDirectory dir)
			throws OCAFrameworkException;

	/**
	 * Invalidate the server specified.
	 * @param spec the server to invalidate
	 */
	public void invalidateServer(ServerSpec spec);
	
	/**
	 * Build the CMS cluster for the given CMS.
	 * @param spec specifies the server to populate the cache
	 * @param locator the URI to connect to the given APS
	 * @param dir the directory connection to the APS 
	 * @throws OCAFrameworkException if the cluster info could not be built
	 */
	public void buildClusterInfo(ServerSpec spec, String locator, IDirectory dir)
			throws OCAFrameworkException;

	/**
	 * Clear the cached information for the given cluster and/or server.
	 *  
	 * @param spec identifies the cluster and/or server to purge
	 */
	public void clearServerInfo(ServerSpec spec);

	
	/**
	 * Get an iterator over the available servers for the given spec.
	 * 
	 * @param spec specifies the server and cluster
	 * @param locator the URI to connect to the given APS
	 * @param dir the directory connection to the APS 
	 * @throws OCAFrameworkException if the server info could not be obtained
	 */
	public Iterator serversIterator(ServerSpec spec, String locator, IDirectory dir)  
		throws OCAFrameworkException;
	
	
	/**
	 * Method to select a server, given a set of servers represented by each property bag
	 * @param list The collection of servers (IPropertyBag) 
	 * @return The IPropertyBag of the server selected 
	 */
	public IPropertyBag selectServer(Collection list);
	
	
	/**
	 * Method to fill the ServerSpec based on values from the IPropertyBag
	 * @param pb, the bag which contains the server information
	 * @param spec, the server to be filled 
	 */
	public void fillServerSpec(IPropertyBag pb, ServerSpec spec);
	
	
	/**
	 * Ping all the servers
	 */
	public void pingServers();
	
	
	/**
	 * Get the server ior used by ServiceMgr
	 * 
	 * @param fpb, The server infomration
	 * @param spec, The server Specification
	 * @return <String> IOR value
	 */
	public String getServerIOR(IPropertyBag fpb, ServerSpec spec);
	
	
}
