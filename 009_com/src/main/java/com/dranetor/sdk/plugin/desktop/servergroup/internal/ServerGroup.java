package com.dranetor.sdk.plugin.desktop.servergroup.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.GroupAssociates;
import com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * Allows you to gain access to a number of servers in the Business Objects Enterprise repository simultaneously. 
 * You can disable servers, schedule servers, view or specify the CMS to which the servers in the group connect. 
 * After you create a new server group, you can add or remove servers and server groups. 
 * <h2>Associations</h2>
 * <li><b>Parent:</b> Top-level group: Server Groups
 * <li><b>Child:</b> Server, Server Group
 */
class ServerGroup extends AbstractInfoObject implements IServerGroup
{

   /** Server Group is a child of Administrative tool node folder */
   public final static Integer SEC_ID_SERVERGROUP_FOLDER = new Integer(17);

   /**
    * Initializes an IServerGroup object. You must call this method after creation, 
    * and before passing the object to other internal APIs. Once your implementation
    * calls this initialize method, its other internal APIs can safely utilize any 
    * properties that pass the IPropertySupport isPropertySupported method. 
    * 
    * @param session   The current session
    * @param parent    The parent IInfoObjects, so as to allow navigation to other 
    *                  objects
    * @param id        The object ID
    * @param eventMode An IInfoObject.EVENT_MODE_xxx value, indicating whether changes 
    *                  to this object should be applied immediately, post-processed, 
    *                  or not processed at all
    */
   public void initialize(ISecuritySession session, IInfoObjects parent, ObjectID_Ex id, short eventMode) throws SDKException
   {
      /* call superclass initializer */
      super.initialize(session, parent, id, eventMode);

      /* Change the default of the Server group to admin tool */
      setProperty(PropertyIDs.SI_PARENTID, SEC_ID_SERVERGROUP_FOLDER);

      /* mark this object as a system object */
      setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);

      /* Now add the SI_SUBGROUPS property */
      properties().add(PropertyIDs.SI_SUBGROUPS, null, IProperty.BAG);
      /* add SI_GROUP_MEMBERS property */
      properties().add(PropertyIDs.SI_GROUP_MEMBERS, null, IProperty.BAG);
   }

   /**
    * Get the event listener to register for INFOOBJECT_COMMIT event.
    */
/**
 * 
 * @j2sIgnore 
 * 
 */
   public IInfoObjectEventListener getInfoObjectEventListener(int event)
   {

      // The superclass listener is captured here so the anonymous listener below can chain to it
      // through getSuperEventListener.
      final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(event);

      // Only event 2 gets extra handling; every other event gets the superclass listener
      // unchanged.
      switch (event)
      {
         case IInfoObjectEvent.CeEventType.PREPARE_COMMIT :
            return new AbstractInfoObjectEventListener()
            {
               protected void processEvent(IInfoObjectEvent infoObjectEvent) throws SDKException
               {
                  // For a new object the two getters are called only for their side effect. They
                  // build the server and subgroup sets from SI_GROUP_MEMBERS and SI_SUBGROUPS
                  // before processing goes on. Existing objects skip this.
                  if (isNew())
                  {
                     getServers();
                     getSubGroups();
                  }
               }

               protected IInfoObjectEventListener getSuperEventListener()
               {
                  return superListener;
               }
            };

      }

      return superListener;
   }

   private Set m_servers;
   private Set m_subGroups;

   /**
    * Returns a Set object which represents a set of servers 
    * @return a Set object with IInfoObject objects which represents the servers in this Server Group
    */
   public synchronized Set getServers()
   {
      // The set is built once and then reused. The method is synchronized so two threads cannot
      // each build their own set.
      if (m_servers == null)
      {
            // The property is added again if it is absent, so GroupAssociates always finds it in
            // the property bag.
            if (properties().getProperty(PropertyIDs.SI_GROUP_MEMBERS) == null)
            {
               properties().add(PropertyIDs.SI_GROUP_MEMBERS, null, IProperty.BAG);
            }
            m_servers = new GroupAssociates(1, properties());
      }
      return m_servers;
   }

   /**
    * Returns a Set object which represents a set of Server Groups which are within this server group
    * @return a Set object with IInfoObject objects which represents Server Groups within this Server Group
    */
   public synchronized Set getSubGroups()
   {
      // The set is built lazily and only once, under the same lock as getServers.
      if (m_subGroups == null)
      {
            if (properties().getProperty(PropertyIDs.SI_SUBGROUPS) == null)
            {
               properties().add(PropertyIDs.SI_SUBGROUPS, null, IProperty.BAG | IProperty.NO_COPY);
            }
            m_subGroups = new GroupAssociates(0, properties());
      }
      return m_subGroups;
   }
}
