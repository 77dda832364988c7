/*
 * A right identifier extended with object type, scope, sources, dirty and specified flags, and the
 * object and principal it belongs to. Description, category and collection text and their IDs can
 * load lazily. Each of those getters first calls ensureDelayedLoad for type 0, and the listener's
 * update copies the category, collection and description IDs from the known right with the same
 * ID. The listener is marked loaded at construction only when a non-empty description is given.
 * Scope and type also travel through externalization and the property bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;
import java.util.Locale;

abstract class AbstractRight2 extends RightID
{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractRight2");
   protected AbstractRight2()
   {
      // default constructor
   }

   public AbstractRight2(int id, String description, String category, int collection,
                         IPluginMgr mgr, ISecEventListener listener)
   {
      // The short form passes empty type and scope and null sources, so getSources returns null
      // for such rights.
      this(id, description, category, collection, "", "", null, mgr, listener);
   }

   public AbstractRight2(int id, String description, String category, int collection,
                         String type, String scope, List sources, IPluginMgr mgr,
                         ISecEventListener listener)
   {
      super(id, description, category, collection);
      m_objType = type;
      m_sources = sources;
      m_rightScope = scope;
      // Rights built with arguments start as specified; the no-argument constructor leaves
      // m_exists false.
      m_exists = true;
      setPluginMgr(mgr);

      // delay right context load if description part is not set
      m_loadListener.setParent(listener);

      // Example: a description of "" or null leaves type 0 unloaded, so the first getDescription
      // or getCategory call goes through ensureDelayedLoad.
      if (description != null && !description.equals(""))
         m_loadListener.setLoaded(0);
   }

   protected String              m_objType;

   protected String              m_rightScope;

   protected List                m_sources;

   protected boolean             m_dirty;

   /**
    * evaluate if a right specified or not
    */
   protected boolean             m_exists;

   protected int                 m_objID;

   protected int                 m_principalID;

   /**
    * Copies IDs from the first IPersistRightID whose ID equals this right's ID and then stops.
    * Entries with that ID that are not IPersistRightID are skipped. A null or empty array changes
    * nothing.
    */
   protected AbstractSecEventListener m_loadListener = new AbstractSecEventListener()
       {
          @Override
           public void update(ISecUpdateEvent event) throws SDKException
           {
              if (event == null)
                 return;

              int eid = event.getType();

              // event type 0: right context loaded
              if (eid == 0)
              {
                 IRightID[] knownRights = event.getKnownRights();

                 if (knownRights == null || knownRights.length <= 0)
                     return;

                 for (int i = 0; i < knownRights.length; i++)
                 {
                     IRightID knownRight = knownRights[i];

                     if ( knownRight instanceof IPersistRightID &&
                          (knownRight.getID() == AbstractRight2.this.getID()) )
                     {
                        IPersistRightID persistID = (IPersistRightID) knownRight;

                        AbstractRight2.this.setCategoryID    ( persistID.getCategoryID()    );
                        AbstractRight2.this.setCollectionID  ( persistID.getCollectionID()  );
                        AbstractRight2.this.setDescriptionID ( persistID.getDescriptionID() );

                        return;
                     }
                 }
              }
           }
       };

   public boolean isDirty()
   {
      return m_dirty;
   }

   public boolean isSpecified()
   {
      return m_exists;
   }

   public void setSpeficied(boolean exists)
   {
      m_exists = exists;
   }

   public List getSources()
   {
      return m_sources;
   }

   public String getObjectType()
   {
      return m_objType;
   }

   public String getScope()
   {
      return m_rightScope;
   }

   /**
    * Both descriptors box the plugin type; getRightID leaves out scope and object type.
    */
   protected RightDescriptor getRightDescriptor()
   {
      return new RightDescriptor(getBaseID(), new Integer(getRightPluginType()),
                                 isOwner(), m_rightScope, m_objType);
   }

   protected RightIDDescriptor getRightID()
   {
      return new RightIDDescriptor(getBaseID(), new Integer(getRightPluginType()), isOwner());
   }

   /**
    * Superclass data is written first, then dirty, scope and type; readExternal must read in that
    * same order. Exists, sources, object ID and principal ID are not written, so a read copy has
    * them at their field defaults.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
      super.writeExternal(out);

      out.writeBoolean(m_dirty);
      out.writeObject(m_rightScope);
      out.writeObject(m_objType);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      super.readExternal(in);

      m_dirty = in.readBoolean();
      m_rightScope = (String) in.readObject();
      m_objType = (String) in.readObject();
   }

   /**
    * Only scope and object type are copied from the other right; dirty, specified and container
    * info stay as they were.
    */
   protected void update(AbstractRight2 right)
   {
      m_rightScope = right.getScope();
      m_objType = right.getObjectType();
   }

   /**
    * Type and scope are added after the superclass items, with flag 0.
    */
   protected void serializeHelper(PropertyBag bag)
   {
      super.serializeHelper(bag);

      bag.addItem(PropertyIDs.SI_TYPE, m_objType, 0);
      bag.addItem(PropertyIDs.SI_SCOPE, m_rightScope, 0);
   }

   public int getObjectID()
   {
      return m_objID;
   }

   public int getPrincipalID()
   {
      return m_principalID;
   }

   /**
    * The first argument is the object ID and the second the principal ID.
    */
   public void setContainerInfo(int id, int sec)
   {
      m_objID = id;
      m_principalID = sec;
   }

   abstract void saveRights(ISecRightsAdmin sec, int objID, int secID) throws SDKException;

   @Override
   public String getDescription(Locale locale)
   {
      // Each text and ID getter triggers the type-0 load before reading superclass data, so ID
      // values set by the listener are in place first.
      AbstractSecEventListener.ensureDelayedLoad(0,
                                       m_loadListener);
      return super.getDescription(locale);
   }

   @Override
   public String getCategory(Locale locale)
   {
      AbstractSecEventListener.ensureDelayedLoad(0,
                                       m_loadListener);
      return super.getCategory(locale);
   }

   @Override
   public String getCollection(Locale locale)
   {
      AbstractSecEventListener.ensureDelayedLoad(0,
                                       m_loadListener);
      return super.getCollection(locale);
   }

   @Override
   public String getDescriptionID()
   {
      AbstractSecEventListener.ensureDelayedLoad(0,
                                       m_loadListener);
      return super.getDescriptionID();
   }

   @Override
   public String getCategoryID()
   {
      AbstractSecEventListener.ensureDelayedLoad(0,
                                       m_loadListener);
      return super.getCategoryID();
   }

   @Override
   public int getCollectionID()
   {
      AbstractSecEventListener.ensureDelayedLoad(0,
                                       m_loadListener);
      return super.getCollectionID();
   }
}
