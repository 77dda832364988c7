package com.dranetor.sdk.plugin.desktop.servergroup.internal;

import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("rawtypes")
class ServerGroup extends AbstractInfoObject implements IServerGroup {
  public static final Integer SEC_ID_SERVERGROUP_FOLDER = new Integer(17); 
  
  static final String RESOURCES = "com/dranetor/sdk/plugin/desktop/servergroup/internal/ServerGroupPluginResources";
  
  public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
    super.initialize(session, collection, id, type);
    // Every server group starts under the fixed parent folder 17 as a non-exclusive system object.
    setProperty(PropertyIDs.SI_PARENTID, SEC_ID_SERVERGROUP_FOLDER);
    setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
    setProperty(PropertyIDs.SI_EXCLUSIVE, Boolean.FALSE);
    
      // Create and initialize the relative property bags, each with an empty total
      PropertyBag pb = (PropertyBag) properties().add(PropertyIDs.SI_SERVERS, null, 134217728).getValue();
      pb.addItem(PropertyIDs.SI_TOTAL, new Integer(0), 0);
      pb = (PropertyBag) properties().add(PropertyIDs.SI_SUBSERVERGROUPS, null, 134217728).getValue();
      pb.addItem(PropertyIDs.SI_TOTAL, new Integer(0), 0);
      pb = (PropertyBag) properties().add(PropertyIDs.SI_GROUP_MEMBERS, null,
          134217728).getValue();
      pb.addItem(PropertyIDs.SI_TOTAL, new Integer(0), 0);
    
  }
  /**
   * Get a IInfoObjectEventListener.
   * 
   * @param type
   *              A value from InfoObjectEventType.
   * @return A IInfoObjectEventListener for the given type.
   */
  public IInfoObjectEventListener getInfoObjectEventListener(int type) {
    IInfoObjectEventListener returnValue = null;
    final IInfoObjectEventListener parentListener = super.getInfoObjectEventListener(type);
    switch (type) {
      // For type 2 a separate listener is returned, but it only forwards to the parent's listener.
      // All other types get the parent's listener directly.
      case 2 :
        returnValue = new IInfoObjectEventListener() {
          public void IInfoObjectEventListener_handleInfoObjectEvent(Object source, int eventType) throws SDKException {
            parentListener.IInfoObjectEventListener_handleInfoObjectEvent(source, eventType);
          }
        };
        break;
      default :
        returnValue = parentListener;
    }
    return returnValue;
  }
  
  /**
   * Get the names of all the servers for this {@link IServerGroup}.
   * 
   * @see IServerGroup#getServerIDs()
   * @return the names of all the {@link IServer}s in this {@link IServerGroup}.
   */
  public synchronized Set<String> getServers() {
    // The SI_GROUP_MEMBERS bag is ensured before the wrapper is built, starting with SI_TOTAL 0.
    if (m_servers == null) {
      if (properties().getProperty(PropertyIDs.SI_GROUP_MEMBERS) == null) {
        // The add will create the bag
        IProperties propbag = (IProperties) properties().add(PropertyIDs.SI_GROUP_MEMBERS, null,
            134217728).getValue();
        // Now lets put in the number of members into the bag
        propbag.add(PropertyIDs.SI_TOTAL, new Integer(0), 0);
      }
      // For a new object the existing member names are copied into the add bag.
      m_servers = new ServerNameRelatives(isNew());
    }
    return m_servers;
  }
  
  /**
   * Get the IDs of all the servers for this {@link IServerGroup}.
   * 
   * @return the IDs of all the {@link IServer}s in this {@link IServerGroup}, or
   *         null if they could not be set up.
   */
  public Set<Integer> getServerIDs() {
    // On SDKException this returns null and leaves the field unset, so the next call tries again.
    if (m_serverIDs == null) {
      try {
        if (properties().getProperty(PropertyIDs.SI_SERVERS) == null) {
          // The add will create the bag
          IProperties propbag = (IProperties) properties().add(PropertyIDs.SI_SERVERS, null,
              134217728).getValue();
          // Now lets put in the number of members into the bag
          propbag.add(PropertyIDs.SI_TOTAL, new Integer(0), 0);
        }
        m_serverIDs = new ObjectRelatives();
        ((ObjectRelatives) m_serverIDs).initialize(properties(), IDHelper.idToName(PropertyIDs.SI_SERVERS),
            IDHelper.idToName(PropertyIDs.SI_ADM_ADD_SERVERS_TO_SERVERGROUP),
            IDHelper.idToName(PropertyIDs.SI_ADM_DEL_SERVERS_FROM_SERVERGROUP), null, null, false, false, false,
            isNew());
      } catch (SDKException e) {
        // Clients are not forced to handle exceptions just to read the set.
        m_serverIDs = null;
      }
    }
    return m_serverIDs;
  }
  
  /**
   * Get all the more specific ServerGroups for this IServerGroup.
   * 
   * If only the legacy SI_SUBGROUPS bag is present, its entries are copied into
   * a new SI_SUBSERVERGROUPS bag so that the entire list of subgroups is seen,
   * not just the additions.
   * 
   * @see IServerGroup#getSubGroups()
   * 
   * @return all the {@link IServerGroup}s beneath this {@link IServerGroup}.
   */
  @SuppressWarnings("deprecation")
  public synchronized Set<Integer> getSubGroups() {
    @SuppressWarnings("deprecation")
    IProperty subserver = properties().getProperty(PropertyIDs.SI_SUBSERVERGROUPS);
    @SuppressWarnings("deprecation")
    IProperty subgroup = properties().getProperty(PropertyIDs.SI_SUBGROUPS);
    // No new property but a legacy listing: copy the legacy listing into the new property
    if (subserver == null && subgroup != null) {
      subserver = properties().add(PropertyIDs.SI_SUBSERVERGROUPS, null, 167772160);
      @SuppressWarnings("deprecation")
      PropertyArrayHelper pbSubGroups = new PropertyArrayHelper((PropertyBag) subgroup.getValue(), PropertyIDs.SI_TOTAL,
          new Integer(0));
      // The legacy entries are appended to the new bag. This runs only while SI_SUBSERVERGROUPS is
      // missing, so the copy happens at most once per object.
      PropertyArrayHelper pbSubServer = new PropertyArrayHelper((PropertyBag) subserver.getValue(), PropertyIDs.SI_TOTAL,
          new Integer(0));
      for (int i = 0; i < pbSubGroups.size(); i++) {
        pbSubServer.add(pbSubGroups.get(i));
      }
    }
    return getSubGroupsEx();
  }
  
  @SuppressWarnings("deprecation")
  final Set<Integer> getSubGroupsEx() {
    // The set is built lazily. On SDKException it stays null, so a later call tries again.
    if (m_subGroups == null) {
      // Add the SI_SUBSERVERGROUPS bag if it is missing so the
      // ObjectRelatives code does not need to create it
      try {
        if (properties().getProperty(PropertyIDs.SI_SUBSERVERGROUPS) == null) {
          // The add will create the bag
          IProperties propbag = (IProperties) properties().add(PropertyIDs.SI_SUBSERVERGROUPS, null,
              167772160).getValue();
          // Now lets put in the number of members into the bag
          propbag.add(PropertyIDs.SI_TOTAL, new Integer(0), 0);
        }
        m_subGroups = new SubServerGroupRelatives(properties(), isNew());
      } catch (SDKException e) {
        // Clients are not forced to handle exceptions just to read the set.
        m_subGroups = null;
      }
    }
    return m_subGroups;
  }
  
  /**
   * Migrates legacy server group data: the member server names in
   * SI_GROUP_MEMBERS are turned into server IDs to add, the legacy
   * SI_SUBGROUPS are added to SI_SUBSERVERGROUPS, and the old SI_GROUP_MEMBERS
   * bag is removed.
   */
  @SuppressWarnings("deprecation")
  public IMigrationUpdateResult updateInfoObject(int srcVersion, IMigrationSource source, IMigrationDestination destination,
      IMigrationStore store, Locale locale) throws SDKException {
    IMigrationUpdateResult result = store.newUpdateResultInstance();
    // Objects from before 1400 lose SI_GROUP_MEMBERS. Objects from before 1200 first have its
    // server names turned into IDs, so the conversion must stay ahead of the removal below.
    if (srcVersion < 1400) {
      if (srcVersion < 1200) {
        // The name-to-ID map is static and shared by all instances. compareAndSet keeps whichever
        // map is stored first if two threads build one at the same time.
        if (null == m_sServerNameRef.get()) {
          // the name to ID map is built once and shared
          String qry = "SELECT TOP 1000 SI_ID, SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=16";
          IInfoObjects aServers = getInfoStore().query(qry);
          int nSize = aServers.size();
          HashMap<String, Integer> buffer = new HashMap<String, Integer>(nSize);
          for (int i = 0; i < nSize; i++) {
            IInfoObject aServerIO = (IInfoObject) aServers.get(i);
            // If two servers share a title, the later one in the result wins.
            buffer.put(aServerIO.getTitle(), aServerIO.getID());
          }
          m_sServerNameRef.compareAndSet(null, buffer);
        }
        
        PropertyBag pbGroupMembers = (PropertyBag) properties().getProperties(PropertyIDs.SI_GROUP_MEMBERS);
        if (null != pbGroupMembers) {
          HashMap<String, Integer> buffer = m_sServerNameRef.get();
          PropertyArrayHelper pahMembers = new PropertyArrayHelper(pbGroupMembers, PropertyIDs.SI_TOTAL);
          PropertyBag pbServers = (PropertyBag) properties().getProperties(PropertyIDs.SI_ADM_ADD_SERVERS_TO_SERVERGROUP,
              true);
          PropertyArrayHelper server = new PropertyArrayHelper(pbServers, PropertyIDs.SI_TOTAL);
          Integer aID;
          String aName;
          int nSize = pahMembers.size();
          // Names are walked from last to first, so IDs are appended to the add bag in reverse
          // member order.
          for (int i = nSize - 1; i >= 0; i--) {
            aName = (String) pahMembers.get(i);
            aID = (Integer) buffer.get(aName);
            // members with no matching server are skipped
            if (null != aID) {
              server.add(aID);
            }
          }
        }
        
        // force all the old groups for this server group
        // to appear in the new SI_SUBSERVERGROUPS
        getSubGroups();
        // getSubGroups() must run first because it creates m_subGroups.
        if (m_subGroups == null) {
          m_subGroups = new SubServerGroupRelatives(properties(), isNew());
        }
        m_subGroups.forceAddLegacySubgroups();
        
      }
      // get rid of the old bag
      properties().removeLocal(PropertyIDs.SI_GROUP_MEMBERS);
    }
    return result;
  } // updateInfoObject
  
  /**
   * The set of server names that belong to this {@link IServerGroup}, backed by
   * the SI_GROUP_MEMBERS, SI_ADM_ADD_MEMBERS and SI_ADM_DEL_MEMBERS bags.
   */
  @Deprecated
  private class ServerNameRelatives extends AbstractCollection<String> implements Set<String> {
    /**
     * Wrapper to hide all the testing for the property bags
     * 
     * @param isNew
     *            true if this is a new object; then the existing
     *            SI_GROUP_MEMBERS entries are copied to the add bag.
     */
    public ServerNameRelatives(boolean isNew) {
      // The top-level bag is cached once. All bag lookups and creation in this wrapper go through
      // it.
      m_topLevelBag = (PropertyBag) properties();
      // don't force the group bag to be created here
      if (isNew && findPropertyBag(PropertyIDs.SI_GROUP_MEMBERS, false) != null) {
        PropertyArrayHelper source = getGroupBagHelper();
        int c = source.size();
        if (c > 0) {
          PropertyArrayHelper dest = getAddBagHelper();
          for (int i = 0; i < c; i++) {
            Object o = source.get(i);
            dest.add(o);
          }
        }
      }
    }
    
    /**
     * Add a new server to the group
     * 
     * @return next = true if successfully added.
     */
    public boolean add(String server) {
      boolean next = false;
      // The group bag helper creates SI_GROUP_MEMBERS if it is missing, so add always leaves that
      // bag present.
      PropertyArrayHelper p = getGroupBagHelper();
      if (p.indexOf(server) == -1 && (findPropertyBag(PropertyIDs.SI_ADM_ADD_MEMBERS, false) == null
          || getAddBagHelper().indexOf(server) == -1)) {
        next = true; // not in our group yet
        
        // now lets try to remove an existing entry in to-be-removed from group
        // Avoids add & delete a server in the same go.
        if (findPropertyBag(PropertyIDs.SI_ADM_DEL_MEMBERS, false) != null) {
          p = getRemBagHelper();
          // If the server was pending removal, dropping that pending entry cancels the delete and
          // no add entry is recorded.
          next = p.remove(server);
        }
        // If didn't remove an entry, then lets add the server
        if (next == false) {
          p = getAddBagHelper();
          p.add(server);
          next = true;
        }
      }
      return next;
    }
    
    /**
     * @see java.util.Collection#size()
     */
    public int size() {
      int c = 0;
      if (findPropertyBag(PropertyIDs.SI_GROUP_MEMBERS, false) != null) {
        // Size is group members plus pending adds minus pending deletes, never below zero. For
        // example, 3 members, 1 add and 2 deletes give 2.
        c = getGroupBagHelper().size();
      }
      if (findPropertyBag(PropertyIDs.SI_ADM_ADD_MEMBERS, false) != null) {
        c += getAddBagHelper().size();
      }
      if (findPropertyBag(PropertyIDs.SI_ADM_DEL_MEMBERS, false) != null) {
        c -= getRemBagHelper().size();
      }
      if (c < 0) {
        c = 0;
      }
      return c;
    }
    
    /**
     * @see java.util.Collection#iterator()
     */
    public Iterator<String> iterator() {
      return new ServerNamesIterator();
    }
    
    /**
     * Small class to help implement the iterator.
     */
    protected class ServerNamesIterator implements Iterator<String> {
      private int pos = 0; // position for next:()
      private String last = null; // item for removal
      boolean queries = true;
      @SuppressWarnings("rawtypes")
      Iterator it = null;
      
      public ServerNamesIterator() {
        if (findPropertyBag(PropertyIDs.SI_GROUP_MEMBERS, false) != null) {
          it = getGroupBagHelper().iterator();
        }
      }
      
      /**
       * @see java.util.Iterator#hasNext()
       */
      public boolean hasNext() {
        // The number of elements returned is bounded by size(), not by the underlying lists.
        return (pos < size());
      }
      
      /**
       * @see java.util.Iterator#next()
       * @return String matching the next server name.
       */
      public String next() {
        if (hasNext()) {
          // switch to the add list once the current iterator is used up
          if (it == null || it.hasNext() == false) {
            it = getAddBagHelper().iterator();
          }
          getNext();
          
          // nothing left in the current list
          if (last == null) {
            // try to reset the list iterator
            it = getAddBagHelper().iterator();
          }
          pos++;
          return last;
        }
        
        throw new NoSuchElementException();
      }
      
      /**
       * Used by next to find the next element that is not marked for removal.
       */
      private void getNext() {
        // Names present in SI_ADM_DEL_MEMBERS are skipped. last stays null if the current list
        // runs out.
        last = null;
        while (it.hasNext() && last == null) {
          last = it.next().toString();
          if (findPropertyBag(PropertyIDs.SI_ADM_DEL_MEMBERS, false) != null) {
            if (getRemBagHelper().contains(last)) {
              last = null;
            }
          } // property is there
        } // have a available left at least 1
      } // getNext method def
      
      /**
       * Removes the last returned server: from the add bag if it is there,
       * otherwise by adding it to the remove bag (SI_GROUP_MEMBERS is never
       * touched here)
       * 
       * @see java.util.Iterator#remove()
       */
      public void remove() {
        // Calling remove again, or before next(), throws IllegalStateException because last is
        // cleared after each removal.
        if (last != null) {
          boolean removed = false;
          if (findPropertyBag(PropertyIDs.SI_ADM_ADD_MEMBERS, false) != null) {
            removed = getAddBagHelper().remove(last);
          }
          if (removed == false) {
            // This creates the delete bag if it does not exist yet. SI_GROUP_MEMBERS itself is
            // left unchanged.
            getRemBagHelper().add(last);
          }
          pos--;
          last = null;
        } else {
          throw new IllegalStateException();
        }
      }
      
    } // iterator class
    
    /**
     * Cached top level bag of the IInfoObject.
     */
    private PropertyBag m_topLevelBag = null;
    /**
     * Cached helper for the SI_GROUP_MEMBERS bag.
     */
    private PropertyArrayHelper m_groupBagHelper = null;
    /**
     * Cached helper for the SI_ADM_ADD_MEMBERS bag.
     */
    private PropertyArrayHelper m_addBagHelper = null;
    /**
     * Cached helper for the SI_ADM_DEL_MEMBERS bag.
     */
    private PropertyArrayHelper m_remBagHelper = null;
    
    /**
     * Handles getting the helper for the SI_GROUP_MEMBERS property bag,
     * creating the bag if needed.
     * 
     * @return PropertyArrayHelper for the SI_GROUP_MEMBERS bag.
     */
    private PropertyArrayHelper getGroupBagHelper() {
      // Each helper is cached after first use and stays bound to the bag found or created at that
      // time.
      if (m_groupBagHelper == null) {
        m_groupBagHelper = new PropertyArrayHelper(findPropertyBag(PropertyIDs.SI_GROUP_MEMBERS, true),
            PropertyIDs.SI_TOTAL);
      }
      return m_groupBagHelper;
    }
    
    /**
     * Helper for the ADD bag, creating the bag if needed.
     * 
     * @return PropertyArrayHelper for the SI_ADM_ADD_MEMBERS bag.
     */
    private PropertyArrayHelper getAddBagHelper() {
      if (m_addBagHelper == null) {
        // the bag is created if it does not exist yet
        m_addBagHelper = new PropertyArrayHelper(findPropertyBag(PropertyIDs.SI_ADM_ADD_MEMBERS, true),
            PropertyIDs.SI_TOTAL);
      }
      return m_addBagHelper;
    }
    
    /**
     * used to get the SI_ADM_DEL_MEMBERS bag.
     * 
     * @return the PropertyArrayHelper with the SI_ADM_DEL_MEMBERS bag.
     */
    private PropertyArrayHelper getRemBagHelper() {
      if (m_remBagHelper == null) {
        // the bag is created if it does not exist yet
        m_remBagHelper = new PropertyArrayHelper(findPropertyBag(PropertyIDs.SI_ADM_DEL_MEMBERS, true),
            PropertyIDs.SI_TOTAL);
      }
      return m_remBagHelper;
    }
    
    /**
     * Utility to help the logic for getting the PBs.
     * 
     * @param id
     *            the ID of the desired property
     * @param create
     *            true if it want to create it for a future set, false if not
     *            interested in a new bag.
     * @return a Property bag matching the ID passed in otherwise a null
     * 
     */
    private PropertyBag findPropertyBag(Object id, boolean create) {
      // With create false this never adds a bag, so read-only checks do not change the object's
      // properties.
      Property prop = m_topLevelBag.getItem(id);
      if (prop == null) {
        if (create) {
          // The add will create the group bag.
          prop = m_topLevelBag.addItem(id, null, 134217728);
          return (PropertyBag) prop.getValue();
        } else {
          return null;
        }
      } else {
        // so here there is a property, so the get Value will yield a bag
        return (PropertyBag) prop.getValue();
      }
    }
  }
  
  /**
   * ObjectRelatives for the sub server groups, backed by SI_SUBSERVERGROUPS.
   */
  private static class SubServerGroupRelatives extends ObjectRelatives {
    /**
     * Used to pass on the root property collection so that it gets the correct
     * SI_ADM_ADD_SUBSERVERGROUPS_TO_SERVERGROUP and
     * SI_ADM_DEL_SUBSERVERGROUPS_FROM_SERVERGROUP bags.
     * 
     * @param rootProps
     * @param isNewObj
     *            if this object is marked NEW
     * @throws SDKException
     *             if trouble getting initialized
     */
    public SubServerGroupRelatives(IProperties rootProps, boolean isNewObj) throws SDKException {
      super();
      // The add and delete bag names make changes to the set go through the sub server group add
      // and delete bags.
      initialize(rootProps, IDHelper.idToName(PropertyIDs.SI_SUBSERVERGROUPS),
          IDHelper.idToName(PropertyIDs.SI_ADM_ADD_SUBSERVERGROUPS_TO_SERVERGROUP), IDHelper.idToName(PropertyIDs.SI_ADM_DEL_SUBSERVERGROUPS_FROM_SERVERGROUP), null, null, false,
          false, false, isNewObj);
    }
    
    /**
     * Invoked to add all the legacy SI_SUBGROUPS to the newer SI_SUBSERVERGROUPS
     * property bag
     */
    @SuppressWarnings("deprecation")
    protected void forceAddLegacySubgroups() {
      // The legacy bag name is passed so that its queried entries are added as relatives in
      // SI_SUBSERVERGROUPS.
      super.forceAddQueriedRelatives(CePropertyID.idToName(CePropertyID.SI_SUBGROUPS));
    }
    
  }
  
  private Set<String> m_servers = null;
  private Set<Integer> m_serverIDs = null;
  private SubServerGroupRelatives m_subGroups = null;
  
  /**
   * One map is shared by all server groups and filled by the first migration that needs it.
   */
  private static AtomicReference<HashMap<String, Integer>> m_sServerNameRef = new AtomicReference<HashMap<String, Integer>>();
  
  /**
   * @see com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup#isExclusive()
   */
  public boolean isExclusive() {
    
    // This reads the local property, which may differ from the stored value that setExclusive
    // checks.
    return m_props.getBoolean(PropertyIDs.SI_EXCLUSIVE);
  }
  
  /**
   * @see com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup#setExclusive(boolean, boolean, Locale)
   */
  public void setExclusive(boolean exclusive, boolean conversion, Locale locale) throws Exception {
    if (conversion) {
    if (exclusive) {
      // The checks run on a freshly queried copy of this object by ID, so they use the stored bags
      // and stored flag, not unsaved local changes.
      String queryExclusive = "select SI_ID,SI_EXCLUSIVE, SI_SERVERGROUPS, SI_SUBSERVERGROUPS, SI_SERVERS from CI_SYSTEMOBJECTS where SI_ID="
          + getID();
      IInfoObjects infoObjects = getInfoStore().query(queryExclusive);
      // The query is by ID, so the first result is taken as this group.
      IServerGroup group = (IServerGroup) infoObjects.get(0);
      IProperty parentsBag = group.properties().getProperty("SI_SERVERGROUPS");
      IProperty childrenBag = group.properties().getProperty("SI_SUBSERVERGROUPS");
      IProperty serverBag = group.properties().getProperty("SI_SERVERS");
      // The checks only run when the stored copy is not yet exclusive. Otherwise nothing is
      // changed here.
      if (parentsBag != null && childrenBag != null && group.isExclusive() == false) {
        IProperties parents = (IProperties) parentsBag.getValue();
        IProperties children = (IProperties) childrenBag.getValue();
        IProperties servers = (IProperties) serverBag.getValue();
        if(servers.size() > 1){
          // Bag size() also counts the SI_TOTAL entry, so members sit at keys 1..size()-1. For
          // example, two servers give size 3 and keys 1 and 2, which is why the loop stops at
          // size()-1.
          for(int i = 1; i <= servers.size()-1; i++){
            String queryServer = "select SI_ID, SI_SERVERGROUPS from CI_SYSTEMOBJECTS where SI_ID="+servers.getInt(new Integer(i));
            IInfoObjects serverObjects = getInfoStore().query(queryServer);
            IServer serverObj = (IServer) serverObjects.get(0);
            IProperty parentServerGroups = serverObj.properties().getProperty("SI_SERVERGROUPS");
            if(parentServerGroups != null){
              IProperties parentServerGroup = (IProperties) parentServerGroups.getValue();
              // A server's SI_SERVERGROUPS bag of size 2 means SI_TOTAL plus one group. Anything
              // larger means the server also belongs to another group, and that blocks conversion
              // to exclusive.
              if(parentServerGroup.size() > 2){
                String serverGroupException = ResourceBundle.getBundle(RESOURCES, locale).getString("serverGroup.exception.exclusive.multipleParents");
                throw new Exception(serverGroupException);
              }
            }
          }
        }
          
          // If there are no parents and no children, just allow conversion to exclusive without checking children
          if (parents.get(1) == null && children.get(1) == null) {
            m_props.setProperty(PropertyIDs.SI_EXCLUSIVE, exclusive);
          } else {
            // A group with parent server groups can't be converted
            if (parents.size()>1) {
              String serverGroupException = ResourceBundle.getBundle(RESOURCES, locale).getString(
                "serverGroup.exception.exclusive.multipleParents");
              throw new Exception(serverGroupException);
            }
            // convert the sub server groups as well
            if (children.size()> 1) {
                convertChildrenExclusive(children, locale);
                m_props.setProperty(PropertyIDs.SI_EXCLUSIVE, exclusive);
              
            }
          }
          
      }
    } else {
      String queryExclusive = "select SI_ID,SI_EXCLUSIVE, SI_SERVERGROUPS, SI_SUBSERVERGROUPS from CI_SYSTEMOBJECTS where SI_ID=" +
          getID();
      IInfoObjects infoObjects = getInfoStore().query(queryExclusive);
      IServerGroup group = (IServerGroup) infoObjects.get(0);
      IProperty parentsBag = group.properties().getProperty("SI_SERVERGROUPS");
      IProperty childrenBag = group.properties().getProperty("SI_SUBSERVERGROUPS");
      // The reverse change only runs when the stored copy is currently exclusive.
      if (group.isExclusive() == true && parentsBag != null && childrenBag != null) {
        IProperties parents = (IProperties) parentsBag.getValue();
        IProperties children = (IProperties) childrenBag.getValue();
        // If there are no parents and no children, just allow change without checking children
        if (parents.get(1) == null && children.get(1) == null) {
          m_props.setProperty(PropertyIDs.SI_EXCLUSIVE, exclusive);
        } else {
          // A group with parent server groups can't be converted
          if (parents.size()>1) {
            String serverGroupException = ResourceBundle.getBundle(RESOURCES, locale).getString(
              "serverGroup.exception.nonExcluive.multipleParents");
            throw new Exception(serverGroupException);
          }
          // convert the sub server groups as well
          if (children.size() > 1) {
            convertChildrenNonExclusive(children);
            m_props.setProperty(PropertyIDs.SI_EXCLUSIVE, exclusive);
          }
        }
      }
    }
    } else {
        // Without conversion the flag is set locally with no checks and no queries.
        m_props.setProperty(PropertyIDs.SI_EXCLUSIVE, exclusive);

    }
  }
  
  public void convertChildrenExclusive(IProperties children, Locale locale) throws Exception {

    for (int i = 1; i <= children.size() - 1; i++) {
      String queryExclusive = "select SI_ID,SI_EXCLUSIVE, SI_SERVERGROUPS, SI_SUBSERVERGROUPS, SI_SERVERS from CI_SYSTEMOBJECTS where SI_ID="
          + children.getInt(new Integer(i));
      IInfoObjects infoObjects = getInfoStore().query(queryExclusive);
      IServerGroup group = (IServerGroup) infoObjects.get(0);
      IProperty parentsBag = group.properties().getProperty("SI_SERVERGROUPS");
      IProperty childrenBag = group.properties().getProperty("SI_SUBSERVERGROUPS");
      IProperty serverBag = group.properties().getProperty("SI_SERVERS");
      if (parentsBag != null){
        IProperties parents = (IProperties) parentsBag.getValue();

        // A child listed under more than one parent group (size above SI_TOTAL plus one) cannot be
        // made exclusive.
        if(parents.size() > 2){
          String serverGroupException = ResourceBundle.getBundle(RESOURCES, locale).getString(
            "serverGroup.exception.convertChildren");
          throw new Exception(serverGroupException);
        }
      }


      if(serverBag != null){
        IProperties servers = (IProperties) serverBag.getValue();
        if(servers.size() > 1){
          for(int j = 1; j <= servers.size()-1; j++){
            String queryServer = "select SI_ID, SI_SERVERGROUPS from CI_SYSTEMOBJECTS where SI_ID="+servers.getInt(new Integer(j));
            IInfoObjects serverObjects = getInfoStore().query(queryServer);
            IServer serverObj = (IServer) serverObjects.get(0);
            IProperty parentServerGroups = serverObj.properties().getProperty("SI_SERVERGROUPS");
            if(parentServerGroups != null){
             IProperties parentServerGroup = (IProperties) parentServerGroups.getValue();
              if(parentServerGroup.size() > 2){
                String serverGroupException = ResourceBundle.getBundle(RESOURCES, locale).getString("serverGroup.exception.convertChildren");
                throw new Exception(serverGroupException);
              }
            }
          }
        }
      }

      
      if(childrenBag != null){
        IProperties serverGroupChildren = (IProperties)childrenBag.getValue();
        if(serverGroupChildren.size() > 1){
          // Conversion is depth-first. A grandchild is checked, flagged and saved before its
          // parent child is saved.
          convertChildrenExclusive(serverGroupChildren, locale);
        }
      }
      // Each child is changed and saved on its own as soon as its subtree passes the checks. This
      // happens apart from, and before, any save of this group.
      group.properties().getProperty("SI_EXCLUSIVE").setValue(true);
      group.save();
    }
  }
  
  public void convertChildrenNonExclusive(IProperties children) throws SDKException {

    // Unlike the exclusive path, no parent or server checks are made here. Every child in the
    // subtree is set non-exclusive and saved, depth-first.
    for (int i = 1; i <= children.size() - 1; i++) {
      String queryExclusive = "select SI_ID,SI_EXCLUSIVE, SI_SERVERGROUPS, SI_SUBSERVERGROUPS, SI_SERVERS from CI_SYSTEMOBJECTS where SI_ID="
          + children.getInt(new Integer(i));
      IInfoObjects infoObjects = getInfoStore().query(queryExclusive);
      IServerGroup group = (IServerGroup) infoObjects.get(0);
      IProperty parentsBag = group.properties().getProperty("SI_SERVERGROUPS");
      IProperty childrenBag = group.properties().getProperty("SI_SUBSERVERGROUPS");
      IProperty serverBag = group.properties().getProperty("SI_SERVERS");
      if(childrenBag != null){
        IProperties serverGroupChildren = (IProperties)childrenBag.getValue();
        if(serverGroupChildren.size() > 1){
          convertChildrenNonExclusive(serverGroupChildren);
        }
      }
      group.properties().getProperty("SI_EXCLUSIVE").setValue(false);
      group.save();
    }
  }

  
}
