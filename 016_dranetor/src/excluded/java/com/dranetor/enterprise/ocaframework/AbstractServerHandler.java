/*
 * Keeps an in-memory index of server property bags, keyed by cluster, APS name, server name, name,
 * kind and group id, and answers lookups from it. buildServerInfo fills the index from a directory
 * search: it stamps each bag with the fetch time, cluster and APS, and marks it VALID, INVALID or
 * INVALID_FAILED before adding it. queryServer and queryCluster read entries back by criteria,
 * manageCache downgrades stale VALID entries, and selectServer picks one at random. Every method
 * shares the single servers index, and buildServerInfo clears any matching entry before adding
 * each new bag.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagIndex;
import com.dranetor.celib.properties.PropertyIds;
import com.dranetor.celib.properties.ValueComparator;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractServerHandler implements IServerHandler
{
   private static final Logger logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.AbstractServerHandler");
   /**
    * APS_NAME and SERVER_TIMESTAMP are set on each bag here rather than requested from the
    * directory, so queries and cache expiry can rely on them.
    */
   protected static final Integer APS_NAME = PropertyIds.getId("APS_NAME");
   protected static final Integer SERVER_NAME = ServerController.serverNameKey;
   protected static final Integer SERVER_VALID = ServerController.serverValidKey;
   protected static final Integer SERVER_TIMESTAMP = PropertyIds.getId("SERVER_TIMESTAMP");
   protected static final Integer SI_TIMESTAMP = ServerPropertyKeys.timestamp;
   /**
    * These three are the only values buildServerInfo and manageCache store under SERVER_VALID, and
    * filterServers compares them with equals.
    */
   protected static final Integer VALID = ServerController.MODE_NONE;
   protected static final Integer INVALID = ServerController.MODE_FIRST;
   protected static final Integer INVALID_FAILED= ServerController.MODE_SECOND;

   private PropertyBagIndex servers;

    /**
     * Compared against the integer serverIsAlive property, so any value other than 1 counts as not
     * alive.
     */
    protected static final int TRUE = 1;

   /**
    * Property ids requested from the directory by default; subclasses can replace m_queryIDsString
    * to ask for a different set.
    */
   private static final String defaultQueryIds
         =PropertyIds.toQueryString(new Integer[]{ServerPropertyKeys.serverName, ServerPropertyKeys.serverKind, ServerPropertyKeys.serverIsAlive, ServerPropertyKeys.serverIor, ServerPropertyKeys.timestamp, ServerPropertyKeys.disabled});

   protected String m_queryIDsString = defaultQueryIds;

   /**
    * Builds the default six-key index: APS name uses ApsNameComparator, group id gets a null
    * comparator, and the other four keys share one ValueComparator.
    */
   protected AbstractServerHandler()
   {
       Integer[] key = new Integer[]{ServerPropertyKeys.clusterName, APS_NAME, SERVER_NAME, ServerPropertyKeys.name, ServerPropertyKeys.serverKind, ServerPropertyKeys.groupId};
       ValueComparator keyComparator=new ValueComparator();
       Comparator[] comparator = new Comparator[]{keyComparator, new ApsNameComparator(), keyComparator, keyComparator, keyComparator, null};
       this.servers = new PropertyBagIndex(key, comparator);
   }

   /**
    * keys and comparators are paired by position; a length mismatch is only reported through
    * logger.check, and the index is built anyway.
    */
   protected AbstractServerHandler(Integer[] keys, Comparator[] comparators) {
       logger.check(keys.length == comparators.length,"length should be equal");
       this.servers = new PropertyBagIndex(keys, comparators);
   }

   /**
    * Marks a VALID entry INVALID once its SERVER_TIMESTAMP is more than 30,000 ms old. Entries are
    * not removed, and INVALID or INVALID_FAILED entries are left alone. For example, a stamp of
    * 1,000,000 turns invalid at now 1,030,001 but stays valid at 1,030,000, because the test is
    * strict.
    */
   public void manageCache()
   {
      Iterator iter = this.servers.getAll().iterator();
      long timeout=30*1000;
      long now=System.currentTimeMillis();
      while(iter.hasNext())
      {
         PropertyBag server=(PropertyBag) iter.next();
          Property sp = server.getItem(SERVER_VALID);
          if(sp != null && VALID.equals(sp.getValue()))
         {
            if(server.getLong(SERVER_TIMESTAMP)+timeout<now)
            {
               server.setProperty(SERVER_VALID, INVALID);
            }
         }
      }
   }

   /**
    * Every bag from one directory call gets the same timestamp, so manageCache expires the whole
    * batch together.
    */
   public void buildServerInfo(ServerSpec serverSpec, String queryStr, IDirectory directory) throws OCAFrameworkException
   {
       IPropertyBag[] result=directory.find(serverSpec, queryStr, m_queryIDsString, 0);
       Long timestamp=new Long(System.currentTimeMillis());
       for(int i=0;i<result.length;++i)
       {
           IPropertyBag bag=result[i];
           bag.setProperty(SERVER_TIMESTAMP, timestamp);
           bag.setProperty(ServerPropertyKeys.clusterName, serverSpec.getCluster());
           bag.setProperty(APS_NAME,serverSpec.getAPS());
           // Copies the directory's name into SERVER_NAME, which is the key queryServer matches
           // when a name is given.
           bag.setProperty(SERVER_NAME,bag.getString(ServerPropertyKeys.name));
           // A server must report alive = 1 and not be disabled to be considered; even then,
           // checkServerAliveness may return INVALID_FAILED.
           if( (bag.getInt(ServerPropertyKeys.serverIsAlive) == TRUE) && (!bag.getBoolean(ServerPropertyKeys.disabled)))
           {
               bag.setProperty(SERVER_VALID, checkServerAliveness(bag));
           }
           else
           {
               bag.setProperty(SERVER_VALID, INVALID);
           }
           // replace any cached entry for this server before adding the new one
           clearServerInfo(new ServerSpec(bag.getString(SERVER_NAME), bag.getString(ServerPropertyKeys.serverKind), serverSpec.getAPS(), serverSpec.getCluster()));
           // The cast requires the directory to return PropertyBag instances; any other
           // IPropertyBag implementation throws ClassCastException.
           logger.check(this.servers.add((PropertyBag) bag),"buildServerInfo(): adding to cache should succeed");
       }
   }

   /**
    * Passes a copy with an empty name, so the directory search is not narrowed to one server and
    * the caller's spec stays unchanged.
    */
   public void buildClusterInfo(ServerSpec serverSpec, String queryStr,  IDirectory directory) throws OCAFrameworkException
   {
       ServerSpec ss = copyWithoutName(serverSpec);
       buildServerInfo(ss, queryStr, directory);
   }

   private ServerSpec copyWithoutName(ServerSpec serverSpec)
   {
       ServerSpec ss = new ServerSpec(serverSpec);
       ss.setName("");
       return ss;
   }

   /**
    * With a name, matches the server name and also the kind when one is set; group is ignored.
    * Without a name, a kind is expected: an empty kind is only logged, and the query then runs
    * without a kind criterion. A nonzero group mode then adds the group id. APS and cluster are
    * added when non-empty. The name and kind must be non-null, since equals is called on them.
    * With validOnly, everything except VALID entries is removed.
    */
   public Set queryServer(ServerSpec serverSpec, boolean validOnly)
   {
      String name = serverSpec.getName();
      String kind = serverSpec.getKind();
      String cluster = serverSpec.getCluster();
      String aps = serverSpec.getAPS();

      PropertyBagIndex.Criteria criteria = new PropertyBagIndex.Criteria();
       if (!name.equals(""))
      {
         criteria.add(SERVER_NAME, name);
         if (!kind.equals(""))
         {
            criteria.add(ServerPropertyKeys.serverKind,kind);
         }
      }
      else
      {
          if (kind.equals("")) {
              logger.check(false,"queryServer(): either name or kind must be specified");
          }
          else {
              criteria.add(ServerPropertyKeys.serverKind,kind);
          }
          if (serverSpec.getGroupMode() != 0) {
              criteria.add(ServerPropertyKeys.groupId,new Integer(serverSpec.getGroup()));
          }

      }
      if(!"".equals(aps))
      {
          criteria.add(APS_NAME,aps);
      }
      if(!"".equals(cluster))
      {
          criteria.add(ServerPropertyKeys.clusterName,cluster);
      }
      Set result=this.servers.query(criteria);

      if(validOnly)
      {
         filterServers(result, VALID);
      }
      return result;
   }

    /**
     * Group mode 1 yields exactly one spec, a copy with group mode reset to 0; any other mode
     * yields an empty iterator.
     */
    public Iterator serversIterator(ServerSpec serverSpec, String queryStr, IDirectory directory) throws com.dranetor.enterprise.ocaframework.OCAFrameworkException {
        if (serverSpec.getGroupMode() == 1) {
            ServerSpec ss = new com.dranetor.enterprise.ocaframework.ServerSpec(serverSpec);
            ss.setGroupMode(0);
            List servers = Arrays.asList(new com.dranetor.enterprise.ocaframework.ServerSpec[]{ss});
            return servers.iterator();

        } else {
            return EmptyCollections.EMPTY_COLLECTION.iterator();//return an empty iterator.
        }
    }

   public Set queryCluster(ServerSpec serverSpec, boolean validOnly)
   {
        ServerSpec ss = copyWithoutName(serverSpec);
        return queryServer(ss, validOnly);
   }

   /**
    * Picks an index in [0, size) and advances that many steps plus one. For example, size 3 with
    * Math.random() = 0.7 gives index 2, which is the third element. An empty collection returns
    * null.
    */
   public IPropertyBag selectServer(Collection servers)
   {
      int random=(int) (Math.random()*servers.size());
      Iterator iter=servers.iterator();
      IPropertyBag result=null;
      for(int i=0;i<=random && iter.hasNext();++i)
      {
         result=(IPropertyBag) iter.next();
      }
      return result;
   }

    /**
     * Returns VALID unless the cache already holds an INVALID_FAILED entry with the same name,
     * kind, APS and cluster. In that case the server stays INVALID_FAILED unless its IOR resolves
     * to an object whose _non_existent() is false. A CORBA SystemException during that check is
     * logged and the failed state is kept.
     */
    protected Integer checkServerAliveness(IPropertyBag server)
    {
        String name=server.getString(SERVER_NAME);
        String aps=server.getString(APS_NAME);
        String cluster = server.getString(ServerPropertyKeys.clusterName);
        String kind= server.getString(ServerPropertyKeys.serverKind);
        Set duplicates=queryServer(new ServerSpec(name, kind, aps, cluster), false);
        filterServers(duplicates, INVALID_FAILED);
        Integer result;
        if(duplicates.size()!=0)
        {
            result=INVALID_FAILED;

            // ping the server; it stays failed unless it still answers
            String iorStr = server.getString(ServerPropertyKeys.serverIor);
            if(iorStr!=null)
            {
                try
                {
                    if(!ServiceMgrFactory.getServiceMgr().getORB().
                            string_to_object(iorStr)._non_existent())
                    {
                        result=VALID;
                    }
                }
                catch(SystemException se)
                {
                    logger.warn("buildServerInfo(): server probably has " +
                            "crashed, aps=" + aps + ",name=" + name, se);
                }
            }
        }
        else
        {
            result=VALID;
        }
        return result;
    }

   /**
    * Removes from the given set every bag whose SERVER_VALID is missing or not equal to the given
    * value; the caller's set is changed in place.
    */
   protected void filterServers(Set result, Object valid)
   {
      Iterator iter=result.iterator();
      while(iter.hasNext())
      {
          Property vp= ((PropertyBag) iter.next()).getItem(SERVER_VALID);
          if(vp != null)
         {
            if(!valid.equals(vp.getValue()))
            {
               iter.remove();
            }
         }
         else
         {
            iter.remove();
         }
      }
   }

   /**
    * Removes every cached entry that matches the spec under the same criteria rules as
    * queryServer, whatever its validity.
    */
   public void clearServerInfo(ServerSpec serverSpec) {
       servers.removeAll(queryServer(serverSpec, false));
   }

   /**
    * The kind is filled in only when the spec's kind is empty; name, cluster and APS are always
    * overwritten.
    */
   public void fillServerSpec(IPropertyBag server, ServerSpec serverSpec) {
       serverSpec.setName(server.getString(SERVER_NAME));
       if ("".equals(serverSpec.getKind()))
           serverSpec.setKind(server.getString(ServerPropertyKeys.serverKind));
       serverSpec.setCluster(server.getString(ServerPropertyKeys.clusterName));
       serverSpec.setAPS(server.getString(APS_NAME));
   }

   /**
    * Only entries with Integer keys and non-null values become criteria; other entries are
    * skipped.
    */
   protected Set query(Map map) {
       PropertyBagIndex.Criteria criteria = new PropertyBagIndex.Criteria();
       Iterator iterator = map.entrySet().iterator();
       while (iterator.hasNext()) {
           Map.Entry entry = (Map.Entry) iterator.next();
           if ((entry.getKey() instanceof Integer) && (entry.getValue() != null))
               criteria.add((Integer) entry.getKey(), entry.getValue());
       }
       return servers.query(criteria);
   }

   /**
    * Unlike buildServerInfo, this adds the bag without clearing matching entries and without
    * setting a timestamp or validity.
    */
   protected void addServer(IPropertyBag server) {
       servers.add((PropertyBag) server);
   }

   PropertyBagIndex getServers() {
       return servers;
   }

   /**
    * Replaces the whole index, so entries added earlier are no longer seen by this handler.
    */
   void setServers(PropertyBagIndex servers) {
       this.servers = servers;
   }

   public String toString() {
       return "AbstractServerHandler: servers=" + servers;
   }
}
