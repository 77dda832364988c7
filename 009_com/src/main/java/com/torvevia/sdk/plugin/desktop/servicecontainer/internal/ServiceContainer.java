package com.torvevia.sdk.plugin.desktop.servicecontainer.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.internal.InstalledObject;
import com.torvevia.sdk.plugin.desktop.common.internal.InstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.torvevia.sdk.plugin.desktop.common.internal.ServiceContainerConfigProperties;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * On commit it pushes install and config properties onto SI_SERVER2SC edges being added, and
 * deletes servers whose installs or edges are being removed.
 */
class ServiceContainer extends AbstractInfoObject implements IServiceContainer
{
   private Set m_ServicesIDSet;
   protected PropertyArrayHelper m_deltaHelper;
   private ConfiguredContainers m_configuredContainers; //a set of ConfiguredContainer
   private InstalledObjects m_installedContainers;



   /**
    * Filled by callers through getObjectRelatives and processed only when an existing object is
    * committed.
    */
   private Set m_objRels = new HashSet(); // store Object relatives to be processed

   /**
    * marks the object as a system object and sets its parent
    */
   public void initialize( ISecuritySession session, IInfoObjects pluginMgr, ObjectID_Ex id, short objState ) throws SDKException
   {
      // The three properties below are set on every initialize, whatever objState is, so a loaded
      // object also has its parent reset.
      super.initialize(session, pluginMgr, id, objState);

      // mark as a system object
      setProperty( PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE );

      // SI_PARENT_CUID is set explicitly
      setProperty( PropertyIDs.SI_PARENT_CUID, "AUqIth9qbA9AmPDPV1crYCU" );

      // servicecontainers are children of folder servicecontainer (ID 55)
      setProperty( PropertyIDs.SI_PARENTID, 55 );
   }

   //
   //  IInfoObjectEvents
   //
   @Override // from IInfoObjectEvents
   public IInfoObjectEventListener getInfoObjectEventListener( int type )
   {
      // Captured so the anonymous listeners chain to it; types other than 2 and 5 get it
      // unchanged.
      final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
      if ( type == IInfoObjectEvent.CeEventType.PREPARE_COMMIT )
      {
         return new AbstractInfoObjectEventListener()
         {
            protected void processEvent(IInfoObjectEvent infoobjectEvent) throws SDKException
            {
               IInternalInfoStore infoStore = infoobjectEvent.getInfoStore();
               // Edge properties are pushed for new and existing objects alike; relatives and
               // install removal are handled only for existing objects.
               pushEdgeProperties(infoStore);
               if (!isNew())
               {
                  processObjectRelatives(m_objRels);
                  propagateInstalledContainerRemoval(infoStore);
               }
            }

            protected IInfoObjectEventListener getSuperEventListener()
            {
               return superListener;
            }
         };
      }
      else if ( type == IInfoObjectEvent.CeEventType.AFTER_COMMIT )
      {
         // Type 5 handles only the removal of configured containers.
         return new AbstractInfoObjectEventListener()
         {
            protected void processEvent(IInfoObjectEvent infoobjectEvent) throws SDKException
            {
               IInternalInfoStore infoStore = infoobjectEvent.getInfoStore();
               propagateConfiguredContainerRemoval(infoStore);
            }

            protected IInfoObjectEventListener getSuperEventListener()
            {
               return superListener;
            }
         };
      }

      return superListener;
   }

   /**
    * pushEdgeProperties pushes the properties down to SI_SERVER2SC edges connected to this object.
    */
   void pushEdgeProperties(IInternalInfoStore istore)
           throws SDKException
   {

      // Each container entry under SI_ADM_ADD_SI_SERVER2SC first gets install properties, then
      // config properties if SI_CONFIG exists.
      Property prop = (Property) properties().get(PropertyIDs.SI_ADM_ADD_SI_SERVER2SC);
      if (prop != null)
      {
         PropertyBag bag = prop.getPropertyBag();

         for (Iterator i = bag.allIterator(); i.hasNext();)
         {
            Property p = (Property) i.next();

            if (p.isContainer())
            {
               PropertyBag pb = p.getPropertyBag();

               pushInstallProps(istore, pb);

               //push the ContainerConfigProps to the destPropBag
               if (properties().get(PropertyIDs.SI_CONFIG) != null)
               {
                  pushContainerConfigProps(pb);
               }
            }
         }
      }

      // if SI_CONFIG was set and it is dirty. Use the Configuration Properties to modify
      // All the SI_SERVER2SC edges which are set to use the ContainerConfigProps
      Property cp = (Property) properties().getProperty(PropertyIDs.SI_CONFIG);
      if (cp != null)
      {
         PropertyBag configProps = cp.getPropertyBag();

         // Only a dirty configuration bag is re-applied, and only to configured containers set to
         // use the container config props.
         if (configProps.isDirty())
         {
            IConfiguredContainers ccs = getContainerInstances();
            Iterator ccsIter = ccs.iterator();
            while (ccsIter.hasNext())
            {
               ConfiguredContainer cc = (ConfiguredContainer) ccsIter.next();
               if (cc.isUsingContainerConfigProps())
               {
                  cc.applyContainerConfigProps();
               }
            }
         }
      }
   }


   /**
    * pushContainerConfigProps
    *
    * @param destBag
    * @throws SDKException
    */
   void pushContainerConfigProps(PropertyBag destBag)
           throws SDKException
   {
      ConfiguredContainer edge = new ConfiguredContainer(destBag, new PropertyBag());

      IServiceContainerConfigProperties configProps = this.getConfigProps();

      // if the ServiceContainer (from its SI_CONFIG) has non-empty ConfigProperties,
      // copy them to the edge destBag
      if ((configProps != null) && (!configProps.isEmpty()))
      {
         // Reached only when the container has config props to copy; a missing or empty SI_CONFIG
         // copies nothing.
         edge.useCustomConfigProps();
         ConfigProperties edgeConfigProps = (ConfigProperties) edge.getConfigProps();

         // config props on ServiceContainer is ServiceContainerConfigProperties class.

         String[] names = configProps.getPropNames();

         // add only the ones that are not already set on the edge
         for (int i = 0; i < names.length; i++)
         {
            // Values already on the edge win. If the container has A and B and the edge has B,
            // only A is added.
            if (edgeConfigProps.getProp(names[i]) == null)
            {   
               ConfigProperty srcConfig = (ConfigProperty) configProps.get(names[i]);
               edgeConfigProps.addProp(srcConfig);
            }  
         }
      }
   }


   /**
    * Populate the destBag with SI_INSTALL properties copied from this Container.
    *
    * @param istore  internalInfoStore pointer needed to do the query
    * @param destBag PropertyBag for the Install Object
    * @throws SDKException
    */
   void pushInstallProps(IInternalInfoStore istore, PropertyBag destBag) throws SDKException
   {

      int enterpriseNodeID, installID;
      int id = destBag.getInt(PropertyIDs.SI_ID);

      // Finds the node that is the EnterpriseNode-Server parent of the edge's server. If several
      // match, the first is used; none throws PropagationNotPossible.
      String q = "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE PARENTS(\"" + "SI_NAME='EnterpriseNode-Server'" + "\", \"" + "SI_ID=" + id + "\")";
      IInfoObjects objs = istore.query(q);
      if (objs.size() > 0)
         enterpriseNodeID = ((IInfoObject) objs.get(0)).getID();
      else
         throw new SDKException.PropagationNotPossible("Enterprise Node", "Server", id);

      // Second hop, from node to install. The install must also be one of this container's
      // installs (checked below), or propagation fails.
      q = "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE PARENTS(\"" + "SI_NAME='Install-EnterpriseNode'" + "\", \"" + "SI_ID=" + enterpriseNodeID + "\")";
      objs = istore.query(q);
      if (objs.size() > 0)
         installID = ((IInfoObject) objs.get(0)).getID();
      else
         throw new SDKException.PropagationNotPossible("Install", "Enterprise Node", enterpriseNodeID);

      InstalledObject instObj = (InstalledObject) getContainerInstalls().get(installID);
      if (instObj == null)
         throw new SDKException.PropagationNotPossible("Install", "ServiceContainer", getID());

      PropertyBag origProps = instObj.getPropertyBag();

      for (Iterator origPropIter = origProps.allIterator(); origPropIter.hasNext();)
      {
         Property origProp = (Property) origPropIter.next();
         Integer origPropID = origProp.getID();

         // check to see if it is IDs, if it is, don't overwrite
         if (origPropID.equals(PropertyIDs.SI_ID) || origPropID.equals(PropertyIDs.SI_OBJ_VERSION)) continue;

         // SI_ID and SI_OBJ_VERSION were skipped above so the edge keeps its own identity.
         Property destProp = destBag.getItem(origPropID);

         // if the property is not set on destination insert the properties
         if ((destProp == null) || (destProp.getValue() == null) || (destProp.getValue().equals("")))
         {
            // A missing, null or empty-string value takes the install's value, with flags 0.
            destBag.addItem(origPropID, origProp.getValue(), 0);
         }
         // else, check if it is a container with a non-null SI_TOTAL,
         // if it is, don't overwrite the existing property
         // else, iterate the sub-properties and override the sub-properties that are null
         else
         {
            // Sub-properties are merged only when both sides are containers and the install's
            // sub-bag has no SI_TOTAL; otherwise the edge's container is kept whole.
            if (!origProp.isContainer())
               continue;

            PropertyBag origPropSubBag = origProp.getPropertyBag();
            if (origPropSubBag.getItem(PropertyIDs.SI_TOTAL) != null)
               continue;

            if (!destProp.isContainer())
               continue;

            PropertyBag destPropSubBag = destProp.getPropertyBag();
            for (Iterator origPropSubBagIter = origPropSubBag.allIterator(); origPropSubBagIter.hasNext();)
            {
               Property prop = (Property) origPropSubBagIter.next();
               Property item = destPropSubBag.getItem(prop.getID());
               // Same empty test one level down; deeper levels are not merged.
               if ((item == null) || (item.getValue() == null) || (item.getValue().equals("")))
                  destPropSubBag.addItem(prop.getID(), prop.getValue(), 0);
            }
         }
      }
   }

   /**
    * For each install marked for removal, deletes the server under its node, but only if exactly
    * one matches; zero or several matches are skipped without error.
    */
   void propagateInstalledContainerRemoval(IInternalInfoStore infoStore)
           throws SDKException
   {
      Property prop = (Property) properties().get(PropertyIDs.SI_ADM_DEL_CONTAINER_INSTALL);
      if (prop != null)
      {
         PropertyBag bag = prop.getPropertyBag();
         Iterator iter = bag.allIterator();

         Set ids = new HashSet();
         while (iter.hasNext())
         {
            Property p = (Property) iter.next();
            // only properties carrying flag BAG
            if ((p.getFlags() & Property.BAG) != 0)
            {
               // BAG is the flag this class passes when adding container
               // properties, so only container entries are read.
               PropertyBag pb = p.getPropertyBag();
               // The set removes duplicate IDs so each install is queried once.
               ids.add(new Integer(pb.getInt(PropertyIDs.SI_ID)));
            }
         }

         // delete the server belonging to each removed install, if exactly one is found
         iter = ids.iterator();
         while (iter.hasNext())
         {
            Integer installID = (Integer) iter.next();
            // Nested CHILDREN: servers under the EnterpriseNode that is a child of this install.
            // The doubled single quotes escape the inner quoting.
            String query = "select SI_ID from CI_SYSTEMOBJECTS where CHILDREN(\"" + "SI_NAME='EnterpriseNode-Server'" + "\",\"" + "CHILDREN('SI_NAME=''Install-EnterpriseNode''', 'SI_ID=" + installID + "')\")";
            IInfoObjects infoObjs = infoStore.query(query);
            if (infoObjs.size() == 1)
            {
               IServer server = (IServer) infoObjs.get(0);
               server.deleteNow();
            }
         }
      }
   }

   /**
    * propagateConfiguredContainerRemoval
    *
    * @param infoStore
    * @throws SDKException
    */
   void propagateConfiguredContainerRemoval(IInternalInfoStore infoStore)
           throws SDKException
   {
      // Every flagged SI_SERVER2SC entry must resolve to exactly one server. Iteration order over
      // the HashSet is unspecified.
      Property prop = (Property) properties().get(PropertyIDs.SI_ADM_DEL_SI_SERVER2SC);
      if (prop != null)
      {
         PropertyBag bag = prop.getPropertyBag();
         Iterator iter = bag.allIterator();

         Set ids = new HashSet();
         while (iter.hasNext())
         {
            Property p = (Property) iter.next();
            // only properties carrying flag BAG
            if ((p.getFlags() & Property.BAG) != 0)
            {
               PropertyBag pb = p.getPropertyBag();
               ids.add(new Integer(pb.getInt(PropertyIDs.SI_ID)));
            }
         }

         iter = ids.iterator();
         while (iter.hasNext())
         {
            int serverID = ((Integer) iter.next()).intValue();
            String query = "select SI_ID from CI_SYSTEMOBJECTS where SI_ID = " + serverID;
            IInfoObjects infoObjs = infoStore.query(query);
            if (infoObjs.size() == 1)
            {
               IServer server = (IServer) infoObjs.get(0);
               server.deleteNow();
            }
            else
            {
               // Throwing stops the loop, so servers deleted earlier in this call stay deleted.
               throw new SDKException.ObjectNotFound("");
            }
         }
      }
   }

   //---- ConfigProps ----//

   public IServiceContainerConfigProperties getConfigProps()
   {
      PropertyBag propertyBag = (PropertyBag) properties();
      PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_CONFIG);
      // A new wrapper is built on each call, always over the same bag.
      if (bag == null) return null;
      return new ServiceContainerConfigProperties(bag);
   }

   public IServiceContainerConfigProperties addConfigProps()
   {
      PropertyBag propertyBag = (PropertyBag) properties();
      PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_CONFIG);

      if (bag == null)
      {
         String name = PropertyIDs.idToName(PropertyIDs.SI_CONFIG);
         // Added by name as a container with a null value; BAG is the same container flag
         // used elsewhere in this class.
         bag = propertyBag.addItem(name, null, Property.BAG).getPropertyBag();
      }

      return new ServiceContainerConfigProperties(bag);
   }

   public Set getServices() throws SDKException
   {
      // Built once; the isNew value at the first call is kept.
      if (m_ServicesIDSet == null)
      {
         m_ServicesIDSet = new ObjectRelatives();
         ((ObjectRelatives) m_ServicesIDSet).initialize(PropertyIDs.SI_SERVICE4SC, properties(), false, isNew());
      }
      return m_ServicesIDSet;
   }

   public IConfiguredContainers getContainerInstances() throws SDKException
   {
      if (m_configuredContainers == null)
      {
         m_configuredContainers = new ConfiguredContainers();

         //    Get the SI_CONFIG Property so that you can add the SI_CONTAINER_INSTANCES to the
         //    Configuration Prop Bag.
         Property configProp = (Property) properties().getProperty(PropertyIDs.SI_CONFIG);
         // Reading the instances creates SI_CONFIG as a side effect when it is absent.
         if (configProp == null)
         {
            // Add the SI_CONFIG container if it does not exist yet
            configProp = (Property) properties().add(PropertyIDs.SI_CONFIG, new Integer(0), IProperty.BAG);
         }

         PropertyBag configProps = configProp.getPropertyBag();
         m_configuredContainers.initialize(PropertyIDs.SI_CONTAINER_INSTANCES, "SI_SERVER2SC", this, configProps);
      }
      return m_configuredContainers;
   }

   public IInstalledObjects getContainerInstalls() throws SDKException
   {
      if (m_installedContainers == null)
      {
         m_installedContainers = new InstalledObjects();
         m_installedContainers.initialize(PropertyIDs.SI_CONTAINER_INSTALLS, "CONTAINER_INSTALL", this);
      }
      return m_installedContainers;
   }

   //---- End ConfigProps ----//

   public String getServerKind()
   {
      return properties().getString(PropertyIDs.SI_SERVER_KIND);
   }

   public void setServerKind(String serverKind)
   {
      properties().setProperty(PropertyIDs.SI_SERVER_KIND, serverKind);
   }

   public IIntegerProps getSupportedAuditEvents()
   {
      PropertyBag propertyBag = (PropertyBag) properties();

      // Get a handle to the bag
      PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS);

      if (bag == null)
         bag = propertyBag.addItem(PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS, null, Property.BAG).getPropertyBag();

      // Send back the integer props wrapper for the bag
      return new IntegerProps(bag, true);
   }

   @Override // from IServiceContainer
   public String getDescription(Locale locale)
           throws SDKException
   {
      String retVal = null;
      PropertyBag bag = (PropertyBag) properties().getProperties(PropertyIDs.SI_ML_DESCRIPTION);


      if (bag != null)
      {
         try
         {
            retVal = bag.getString(locale);
         }
         catch (Exception e)
         {
            // Any failure of the locale lookup is reported as PropertyNotFound, as is a missing
            // bag.
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
         }
      }
      else
      {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
      }
      return retVal;
   }

   public int getMaxServiceCount()
   {
      return properties().getInt(PropertyIDs.SI_MAX_SERVICE_COUNT);
   }

   /**
    * @return the object relatives to be processed on commit
    */
   public Set getObjectRelatives()
   {
      // Returns the field itself, so sets added here are processed on commit.
      return m_objRels;
   }
}
