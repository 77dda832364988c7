/*
 * Contract for a cache of server descriptions: build it from a directory, query it by server or
 * cluster, clear entries, expire stale ones with manageCache, and pick one server from a query
 * result.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public interface IServerHandler
{
   public void manageCache();

   public Set queryServer(ServerSpec spec, boolean checkValid);
   public Set queryCluster(ServerSpec spec, boolean checkValid);

   public void buildServerInfo(ServerSpec spec, String query, IDirectory directory) throws OCAFrameworkException;
   public void buildClusterInfo(ServerSpec spec, String query, IDirectory directory) throws OCAFrameworkException;

   public void clearServerInfo(ServerSpec spec);

   public Iterator serversIterator(ServerSpec serverSpec, String queryStr, IDirectory directory) throws OCAFrameworkException;

   public IPropertyBag selectServer(Collection servers);
   public void fillServerSpec(IPropertyBag server, ServerSpec spec);
}
