package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagIndex;
import com.dranetor.celib.properties.PropertyIDList;
import com.dranetor.celib.properties.StringComparator;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Caches server property bags from the directory in an index keyed by cluster, APS name, server
 * name, name, kind and group. Each bag's SERVER_VALID holds VALID, INVALID or INVALID_FAILED, and
 * callers asking for targets only get VALID entries.
 */
public abstract class AbstractServerHandler implements IServerHandler
{
  private static final ILogger logger =
    LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.AbstractServerHandler");

  /**
   * the name of the APS through which the server was found
   */
  protected static final Integer APS_NAME = ServerPropertyIDs.getID("APS_NAME");

  /**
   * the server name
   */
  protected static final Integer SERVER_NAME = ServerCacheIDs.SERVER_NAME;

  /**
   * Is the server valid? The value is an Integer, one of VALID, INVALID or INVALID_FAILED
   */
  protected static final Integer SERVER_VALID = ServerCacheIDs.SERVER_VALID;

  /**
   * the server timestamp is generated when the bag is built
   */
  protected static final Integer SERVER_TIMESTAMP = ServerPropertyIDs.getID("SERVER_TIMESTAMP");

  /**
   * the timestamp property reported by the directory
   */
  protected static final Integer SI_TIMESTAMP = ServerPropertyIDs.TIMESTAMP;

  /**
   * Specifies that the server has passed the aliveness test
   */
  protected static final Integer VALID = ServerCacheIDs.VALID;

  /**
   * Specifies that the server has not been validated or has been invalidated
   */
  protected static final Integer INVALID = ServerCacheIDs.INVALID;

  /**
   * Specifies that the server has failed the aliveness test
   */
  protected static final Integer INVALID_FAILED = ServerCacheIDs.INVALID_FAILED;

  /**
   * Swapped wholesale by setServers, so hold no lasting reference to the old index.
   */
  private PropertyBagIndex servers;

  /**
   * STATUS and DISABLED decide whether a server is checked at all, IOR is what gets pinged, and
   * TIMESTAMP is the directory's own stamp.
   */
  private static final String defaultQueryIDsString = PropertyIDList.format(new Integer[] {
      ServerPropertyIDs.ID,
      ServerPropertyIDs.KIND,
      ServerPropertyIDs.STATUS,
      ServerPropertyIDs.IOR,
      ServerPropertyIDs.TIMESTAMP,
      ServerPropertyIDs.DISABLED });

  /**
   * The property IDs to ask the directory for.
   */
  protected String m_queryIDsString = defaultQueryIDsString;

  /**
   * Sets the cache's apparent timeout. Default is 1 minute
   */
  private static final long CACHE_VALIDATE_INTERVAL = 60000;

  /**
   * Compared with the integer STATUS property; 1 marks a running server.
   */
  protected static final int TRUE = 1;

  protected AbstractServerHandler()
  {
    // Index columns, paired by position with the comparator array below, so both arrays must keep
    // the same order and length.
    Integer[] ids =
      new Integer[] {
        ServerPropertyIDs.CLUSTER,
        APS_NAME,
        SERVER_NAME,
        ServerPropertyIDs.NAME,
        ServerPropertyIDs.KIND,
        ServerPropertyIDs.GROUP };
    StringComparator comparator = new StringComparator();
    // The APS name column uses its own comparator. The GROUP column gets null, whose handling is
    // left to PropertyBagIndex.
    Comparator[] comps =
      new Comparator[] {
        comparator,
        new APSNameComparator(),
        comparator,
        comparator,
        comparator,
        null };
    servers = new PropertyBagIndex(ids, comps);
  }

  protected AbstractServerHandler(Integer[] ids, Comparator[] comps)
  {
    // ids[i] is indexed with comps[i], so a length mismatch breaks the pairing.
    logger.assertTrue(ids.length == comps.length, "length should be equal");
    servers = new PropertyBagIndex(ids, comps);
  }

  /**
   * Checks the aliveness of the cache entries and marks them invalid if they have not been
   * validated in the last CACHE_VALIDATE_INTERVAL milliseconds.
   */
  public void manageCache()
  {
    // Only VALID entries expire; INVALID_FAILED stays failed until the server is rebuilt. For
    // example, a bag stamped at 1000 turns INVALID once now exceeds 61000, and at exactly 61000 it
    // is still valid.
    long now = System.currentTimeMillis();
    for (Iterator it = servers.getAll().iterator(); it.hasNext();)
    {
      PropertyBag bag = (PropertyBag) it.next();
      Property prop = bag.getItem(SERVER_VALID);
      if (prop != null && VALID.equals(prop.getValue()))
      {
        // SERVER_TIMESTAMP is only set when buildServerInfo stores the bag, so the interval counts
        // from the last rebuild.
        long lastValidated = bag.getLong(SERVER_TIMESTAMP);
        if (lastValidated + CACHE_VALIDATE_INTERVAL < now)
        {
          bag.setProperty(SERVER_VALID, INVALID);
        }
      }
    }
  }

  /**
   * Fetches servers from the directory and stores each one with its cluster, APS name, copied name
   * and validity. Earlier cache entries for the same server are replaced.
   */
  public void buildServerInfo(
    ServerSpec spec,
    String type,
    IDirectory directory)
    throws OCAFrameworkException
  {
    IPropertyBag[] bags = directory.find(spec, type, m_queryIDsString, 0);

    // One timestamp for the whole batch, so these entries expire together in manageCache.
    Long now = new Long(System.currentTimeMillis());

    for (int i = 0; i < bags.length; i++)
    {
      IPropertyBag bag = bags[i];

      bag.setProperty(SERVER_TIMESTAMP, now);

      bag.setProperty(ServerPropertyIDs.CLUSTER, spec.getCluster());

      // Set the APS name.
      bag.setProperty(APS_NAME, spec.getAPS());

      // Setting this because it might be different from what directory checked out
      bag.setProperty(SERVER_NAME, bag.getString(ServerPropertyIDs.NAME));

      // Only running, enabled servers get an aliveness check; the rest are stored as INVALID. The
      // check must run before clearServerInfo, because it reads the server's previous
      // INVALID_FAILED entry from the cache.
      if (bag.getInt(ServerPropertyIDs.STATUS) == TRUE
        && bag.getBoolean(ServerPropertyIDs.DISABLED) == false)
      {
        bag.setProperty(SERVER_VALID, checkServerAliveness(bag));
      }
      else
      {
        bag.setProperty(SERVER_VALID, INVALID);
      }

      // The ServerSpec constructor strips a default port from the APS name, and from the server
      // name when the kind is aps.
      final ServerSpec tspec =
        new ServerSpec(
          bag.getString(SERVER_NAME),
          bag.getString(ServerPropertyIDs.KIND),
          spec.getAPS(),
          spec.getCluster());

      // Removes earlier entries for this server. An empty SERVER_NAME makes the match by kind
      // alone, removing every cached server of that kind under the APS and cluster.
      clearServerInfo(tspec);
      // The add happens while the argument is evaluated, so it runs whatever assertTrue does with
      // the result.
      logger.assertTrue(
        servers.add((PropertyBag) bag),
        "buildServerInfo(): adding to cache should succeed");
    }

  }

  public void buildClusterInfo(
    ServerSpec spec,
    String type,
    IDirectory directory)
    throws OCAFrameworkException
  {
    // Works like buildServerInfo, except the spec handed to the directory has an empty name.
    buildServerInfo(copyWithoutName(spec), type, directory);
  }

  /**
   * Copies so the caller's spec keeps its name; setName also strips the default port again.
   */
  private ServerSpec copyWithoutName(final ServerSpec spec)
  {
    final ServerSpec result = new ServerSpec(spec);
    result.setName("");
    return result;
  }

  /**
   * With a name, the match is on name plus kind if given, and group is ignored. Without a name,
   * kind is required and group is used unless its mode is GROUP_UNSPECIFIED. APS and cluster only
   * narrow the match when non-empty. Null strings throw here.
   */
  public Set queryServer(ServerSpec spec, boolean targetsOnly)
  {
    final String name = spec.getName();
    final String kind = spec.getKind();
    String cluster = spec.getCluster();
    final String aps = spec.getAPS();

    // create a set of query properties
    PropertyBagIndex.Query queryProps = new PropertyBagIndex.Query();

    if (!name.equals(""))
    {
      // Query for server name only if it was specified.
      queryProps.addCondition(SERVER_NAME, name);

      if (!kind.equals(""))
      {
        queryProps.addCondition(ServerPropertyIDs.KIND, kind);
      }
    }
    else
    // no server name was specified
    {
      if (kind.equals(""))
      { // both kind and server name can't be "", or else there's a problem
        // If assertTrue returns, the query continues with only APS and cluster conditions.
        logger.assertTrue(false, "queryServer(): either name or kind must be specified");
      }
      else
      {
        queryProps.addCondition(ServerPropertyIDs.KIND, kind);
      }

      // check for group mode
      if (spec.getGroupMode() != ServerSpec.GROUP_UNSPECIFIED)
      {
        // Boxed so it compares against the Integer GROUP property.
        queryProps.addCondition(ServerPropertyIDs.GROUP, new Integer(spec.getGroup()));
      }
    }

    if (!"".equals(aps))
      queryProps.addCondition(APS_NAME, aps);

    if (!"".equals(cluster))
      queryProps.addCondition(ServerPropertyIDs.CLUSTER, cluster);

    Set targetSet = servers.query(queryProps);

    if (targetsOnly)
    {
      filterServers(targetSet, VALID);
    }
    return targetSet;
  }

  public Iterator serversIterator(
    ServerSpec spec,
    String type,
    IDirectory directory)
    throws OCAFrameworkException
  {
    // Only GROUP_PREFERRED yields anything: a single copy with group mode cleared. Every other
    // mode gives an empty iterator.
    if (spec.getGroupMode() != ServerSpec.GROUP_PREFERRED)
    {
      return EmptyCollections.EMPTY_COLLECTION.iterator();
    }
    else
    {
      ServerSpec tgSpec = new ServerSpec(spec);
      tgSpec.setGroupMode(ServerSpec.GROUP_UNSPECIFIED);

      // iterate over a single spec that no longer uses group mode
      return Arrays.asList(new ServerSpec[] { tgSpec })
        .iterator();

    }
  }

  public Set queryCluster(ServerSpec spec, boolean validOnly)
  {
    // Blank name, so matching falls to kind, group, APS and cluster.
    ServerSpec tspec = new ServerSpec(spec);
    tspec.setName("");
    return queryServer(tspec, validOnly);
  }

  /**
   * Selects a server from a collection in a uniformly distributed manner.
   *
   * @param collection the collection from which we want to select RANDOMLY
   * @return the selected bag
   */
  public IPropertyBag selectServer(Collection collection)
  {
    // Index lies in 0..size-1; for size 3 and random 0.7 it is 2, the third element. An empty
    // collection gives 0, the loop never runs, and null is returned.
    final int randomIndex =
      (int) (Math.random() * collection.size());

    // a Collection has no indexed access, so walk the iterator
    Iterator iter = collection.iterator();
    IPropertyBag bag = null;
    for (int i = 0; i <= randomIndex && iter.hasNext(); i++)
    {
      bag = (IPropertyBag) iter.next();
    }
    return bag;
  }

  /**
   * This method checks the aliveness of a server. Typically it will be invoked at the time that
   * the server is added into the cache.
   */
  protected Integer checkServerAliveness(final IPropertyBag bag)
  {
    final String name = bag.getString(SERVER_NAME);
    final String aps = bag.getString(APS_NAME);
    final String cluster = bag.getString(ServerPropertyIDs.CLUSTER);
    final String kind = bag.getString(ServerPropertyIDs.KIND);

    // Invalid entries must be included, or earlier failures could not be found.
    Set target =
      queryServer(new ServerSpec(name, kind, aps, cluster), false /*
                                                                   * include
                                                                   * invalid
                                                                   * servers
                                                                   */
    );

    filterServers(target, AbstractServerHandler.INVALID_FAILED);

    if (target.size() == 0)
    {
      // No failed check is recorded for this server, so it is taken as alive.
      return VALID;
    }

    // The server failed an earlier check, so ping it again.
    final String serverIOR =
      bag.getString(ServerPropertyIDs.IOR);

    if (serverIOR != null)
    {
      try
      {
        final ServiceMgr serviceMgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();

        com.dranetor.thirdparty.org.omg.CORBA.Object serverObject =
          serviceMgr.getORB()
            .string_to_object(serverIOR);

        final IUnmanagedServer uServer =
          serviceMgr.setTimeoutPolicy(serverObject);

        // The following line results in a remote call.
        if (!uServer._non_existent())
        {
          return VALID;
        }
      }
      catch (SystemException e)
      {
        // Only SystemException is caught; it is logged and the server is reported INVALID_FAILED.
        logger.error(
          "buildServerInfo() 307: "
            + "server probably has crashed, "
            + "aps="
            + aps
            + ",name="
            + name,
          e);
      }
    }

    return INVALID_FAILED;
  }

  /**
   * Removes servers from the given set whose validity value is not valueToAllow.
   *
   * @param set servers will be removed from this set
   * @param valueToAllow servers whose validity equals valueToAllow remain in the set
   */
  protected void filterServers(Set set, Object valueToAllow)
  {
    for (Iterator iter = set.iterator(); iter.hasNext();)
    {
      PropertyBag bag = (PropertyBag) iter.next();
      Property prop = bag.getItem(SERVER_VALID);
      if (prop != null)
      {
        if (valueToAllow.equals(prop.getValue()))
        {
          // we must allow it
        }
        else
        {
          iter.remove();
        }
      }
      else
      {
        // not valid
        iter.remove();
      }
    }
  }

  public void clearServerInfo(ServerSpec spec)
  {
    // Removes every matching entry, valid or not; the spec rules are those of queryServer.
    Set targets = queryServer(spec, false);
    servers.removeAll(targets);
  }

  public void fillServerSpec(
    final IPropertyBag bag,
    final ServerSpec spec)
  {
    // Name, cluster and APS are always overwritten; kind is filled only when the caller left it
    // empty. setName and setAPS strip the default port.
    spec.setName(bag.getString(SERVER_NAME));
    if ("".equals(spec.getKind()))
    {
      // user has not specified a server kind, so fill it in here
      spec.setKind(bag.getString(ServerPropertyIDs.KIND));
    }
    spec.setCluster(bag.getString(ServerPropertyIDs.CLUSTER));
    spec.setAPS(bag.getString(APS_NAME));
  }

  /** Gets a set of server property bags that match all the specified conditions.
   * @param conditions the java Map of query conditions. For conditions with keys that aren't
   * Integer, that condition is ignored. Similarly, conditions with null values are also ignored.
   * @return the descriptions of the servers that match the query
   */
  protected Set query(final Map conditions)
  {
    // build the query properties
    final PropertyBagIndex.Query props = new PropertyBagIndex.Query();

    // copy values into query property bag
    for (Iterator it = conditions.entrySet()
      .iterator(); it.hasNext();)
    {
      final Map.Entry condition = (Map.Entry) it.next();
      // Non-Integer keys and null values are skipped, so a map with only such entries adds no
      // conditions.
      if (condition.getKey() instanceof Integer
        && condition.getValue() != null)
      {
        props.addCondition((Integer) condition.getKey(), condition.getValue());
      }
    }
    return servers.query(props);
  }

  protected void addServer(final IPropertyBag bag)
  {
    // Unlike buildServerInfo, earlier entries are not cleared first and the add result is not
    // checked.
    servers.add((PropertyBag) bag);
  }

  PropertyBagIndex getServers()
  {
    return servers;
  }

  void setServers(PropertyBagIndex srvs)
  {
    servers = srvs;
  }

  public String toString()
  {
    return "AbstractServerHandler: servers=" + servers;
  }

}
