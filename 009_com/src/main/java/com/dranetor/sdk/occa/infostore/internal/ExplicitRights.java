/*
 * Holds the explicit rights of one principal on one object as a set, keyed by RightKey (right ID,
 * scope and object type). add and remove turn a RightDescriptor into a real right ID, a validated
 * scope and a real kind before touching the set. get, iterator and size call ensureDelayedLoad on
 * the shared listener first. When a known right with the same ID exists, new entries take their
 * description, category and collection from it; otherwise they get empty strings and 0. The
 * protected overrides define how a right maps to its key, to its removed entry, to an unspecified
 * entry and to an update.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRightsView;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;

import java.util.Iterator;

class ExplicitRights extends AbstractSecuritySet implements IExplicitRights,
  IRightsView
{
  private static final ILogger LOG
    = LoggerManager
      .getLogger("com.dranetor.sdk.occa.infostore.internal.ExplicitRights");

  public ExplicitRights()
  {
  }

  public ExplicitRights(ISecuritySession session, IRightID[] knownRights, int objID,
    int principalID, ISecEventListener eventListener)
  {
    super(session, knownRights, objID, principalID, eventListener);
  }

  /**
   * Returns null when no entry matches, and add relies on that to decide whether to create a new
   * right.
   */
  public IExplicitRight get(RightDescriptor right)
  {
    // Ensure that the rights are loaded.
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);
    return (IExplicitRight)getRight(right);        
  }

  public IExplicitRight add(RightDescriptor right) throws SDKException
  {
    String realScope = SecurityValidator.validateScope(right.scope);
    IExplicitRight existRight = get(right);
    // The stored ID is derived from the descriptor's id, kind and owner flag, so the same base ID
    // with a different owner flag can give a different entry.
    int realRightID = getRealRightID(right.id, right.kind, right.isOwner);
      String realKind = getRealProgID(right.applicableObjectType);

    // An existing matching right is returned as it is; add never changes its granted state.
    if (existRight == null)
    {
      String description = "";
      String category = "";
      int    collection = 0;

      // load the description, category, and collection from known rights...
      IRightID rightID = findRightByID(realRightID);
      // For an ID with no known right, the new right keeps empty description and category and
      // collection 0.
      if (rightID != null)
      {
        IPersistRightID prid = (IPersistRightID)rightID;
        description = prid.getDescriptionID();
        category = prid.getCategoryID();
        collection = prid.getCollectionID();
      }

        ExplicitRight newRight = new ExplicitRight(realRightID, description,
          category, collection, realKind, realScope, m_pluginMgr,
          m_loadListener);

      // Every right created here is tied to this object and principal before it enters the set.
      newRight.setContainerInfo(m_objID, m_principalID);
      // A new right starts out not granted.
      newRight.setGranted(false);

      this.addValue(newRight);

      return newRight;
    }

    return existRight;
  }

  /**
   * The key is built from the same real ID, scope and kind that getKey uses, so it matches the
   * stored entry. A RemovedRight2 with those values records the removal.
   */
  public void remove(RightDescriptor right) throws SDKException
  {
    String realScope = SecurityValidator.validateScope(right.scope);
    int realRightID = getRealRightID(right.id, right.kind, right.isOwner);
    String realKind = getRealProgID(right.applicableObjectType);

    removeValue(new RightKey(realRightID, realScope, realKind),
        new RemovedRight2(realRightID, realKind, realScope), false);
  }
  
    public Iterator iterator()
  {
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);
    return super.iterator();
  }

    public int size()
  {
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);
        return super.size();
    }

  /**
   * Metadata is passed as null and 0, so the right keeps only what it copies from explright before
   * being imported.
   */
  public IExplicitRight importHiddenRight(IExplicitRight explright)
  {
    ExplicitRight newRight = new ExplicitRight(explright, null, null, 0, null,
        m_pluginMgr, m_loadListener);
    newRight.setContainerInfo(m_objID, m_principalID);

    importValue(newRight);

    return newRight;
  }

  /**
   * The right is created with empty kind and scope and marked as not specified.
   */
  protected Object makeUnspecifiedRight(IPersistRightID persisted)
  {
    ExplicitRight explright = new ExplicitRight(persisted.getID(),
        persisted.getDescriptionID(), persisted.getCategoryID(), persisted
            .getCollectionID(), "", "", m_pluginMgr, m_loadListener);

    explright.setContainerInfo(m_objID, m_principalID);
    explright.setSpeficied(false);

    return explright;
  }
    
    /**
     * The right is added as given; container info is not set here.
     */
    public void addHidden(IExplicitRight newRight)
    {
        addValue(newRight);
    }


  /**
   * For a known right ID, the incoming right replaces the stored entry unless that entry is dirty,
   * so local edits are kept. An unknown ID goes through importHiddenRight.
   */
  void importExplicitRight(IExplicitRight explright)
    {
    IPersistRightID persisted = (IPersistRightID)findRightByID(explright
        .getID());

    // Only persisted entries can be added directly to the set...
    if (persisted != null)
    {
      boolean alreadyChanged = false;
        // A missing entry counts as unchanged, so the import proceeds.
        AbstractRight2 specification = (AbstractRight2)getValue(getKey(explright));
      if (specification != null)
      {
        alreadyChanged = specification.isDirty();
      }

      if (!alreadyChanged)
      {
        ExplicitRight sl_right = new ExplicitRight(explright, persisted
            .getDescriptionID(), persisted.getCategoryID(), persisted
            .getCollectionID(), null, m_pluginMgr, m_loadListener);

        sl_right.setContainerInfo(m_objID, m_principalID);

        importValue(sl_right);
      }
    }
    else
    {
      importHiddenRight(explright);
    }
  }
    
    /**
     * Does nothing when an entry for the same descriptor already exists. Unlike
     * importExplicitRight, it imports rights with unknown IDs using empty metadata instead of
     * treating them as hidden.
     */
    public void importRight(IExplicitRight rightToImport)
    {
        RightDescriptor desc = new RightDescriptor( rightToImport.getBaseID()
        , new Integer(rightToImport.getRightPluginType()), rightToImport.isOwner()
        , rightToImport.getScope(), rightToImport.getObjectType() );

        IExplicitRight r = get(desc);
        if ( r != null)
        {
            // we already have a right, we dont want to change it.
            return;
        }
        
        int rightID = rightToImport.getID();

            IRightID persisted = findRightByID(rightID);

        String description = "";
        String category = "";
            int collection = 0;

        if (persisted != null)
    {
            IPersistRightID prid = (IPersistRightID)persisted;
            description = prid.getDescriptionID();
            category = prid.getCategoryID();
            collection = prid.getCollectionID();
        }

            ExplicitRight  sl_right = new ExplicitRight( rightToImport, description, category, collection
            , null, m_pluginMgr, m_loadListener);

        sl_right.setContainerInfo(m_objID, m_principalID);
        importValue( sl_right);
    }
    

  /**
   * Uses the same ID, object type and scope as getKey, so a removed entry lines up with the key of
   * the right it replaces.
   */
  protected Object createRemovedEntry(Object value)
  {
    ExplicitRight e1 = (ExplicitRight)value;
    return new RemovedRight2(e1.getID(), e1.getObjectType(), e1
        .getScope());
  }

  /**
   * Two rights with equal ID, scope and object type share a key and are treated as the same entry.
   */
  protected Object getKey(Object value)
  {
    IExplicitRight right = (IExplicitRight)value;

    return new RightKey(right.getID(), right.getScope(), right
        .getObjectType());
  }

  /**
   * An existing right is updated in place. Otherwise a new right is built with known metadata,
   * tied to this container, updated and then imported.
   */
  protected void update(Object object)
  {
    IExplicitRight right = (IExplicitRight)object;
    int rightID = right.getID();

        ExplicitRight  explright = (ExplicitRight)get(right.getRightDescriptor());

    if (explright == null)
    {
            IRightID persisted = findRightByID(rightID);

      String description = "";
      String category = "";
            int    collection = 0;

      if (persisted != null)
      {
          IPersistRightID prid = (IPersistRightID)persisted;
          description = prid.getDescriptionID();
          category = prid.getCategoryID();
            collection = prid.getCollectionID();
        }

            ExplicitRight  sl_right = new ExplicitRight(right, description, category, collection
        , null, m_pluginMgr, m_loadListener);
      sl_right.setContainerInfo(m_objID, m_principalID);
      // The update is applied after construction so the new entry also carries the changes held in
      // the incoming right.
      sl_right.update((AbstractRight2)right);
      importValue(sl_right);
    }
    else
    {
        explright.update((AbstractRight2)right);
    }
  }

    /**
     * The known rights come straight from the update event, which may throw SDKException.
     */
    protected IRightID[] getKnownRights( ISecUpdateEvent updateEvent) throws SDKException
  {
        return updateEvent.getKnownRights();
  }
    

  /**
   * iterator() triggers the delayed load, and each right then writes itself into its own bag in
   * the array.
   */
  public void serializeHelper(PropertyArrayHelper arrayhelper)
  {
    Iterator itr = iterator();
    while (itr.hasNext())
    {
      ExplicitRight right = (ExplicitRight)itr.next();

      PropertyBag bag = arrayhelper.add(null, Property.BAG).getPropertyBag();
      right.serializeHelper(bag);
    }
  }
  


}
