/*
 * Represents a custom role object whose role rights, intended plugin kinds and assigned objects
 * are built lazily from its property bag and then cached in fields. A prepare-commit listener
 * checks that the role rights hold no duplicates before the object is saved. Building the role
 * rights needs the known rights, which are fetched once per cluster and kept in a static map that
 * every instance shares.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.internal.StringProps;
import com.torvevia.sdk.plugin.desktop.customrole.ICustomRole;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CustomRole extends AbstractInfoObject implements ICustomRole 
{
    /**
    * Logger for this class
    */
    private static final ILogger LOG =
                  LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.customrole.internal.CustomRole");
    private RoleRights m_roleRights = null;
    private StringProps m_intendedPlugins = null;
    private Set m_assignedObjects = null;
    /**
     * Per-instance copy of the known rights for this session's cluster, filled by getKnownRights.
     */
    private IRightID[] m_knownRights;
    /**
     * Cluster name mapped to its known rights. It is shared by all instances and guarded by
     * synchronizing on the map itself. No code here removes entries, so the first result for a
     * cluster is reused from then on.
     */
    private static final Map s_cachedKnownRights = new HashMap();
    private static final int CMS_ID = 4;

    /**
     * Only the prepare-commit event type gets a wrapped listener. Every other type returns the
     * superclass listener unchanged.
     */
    public IInfoObjectEventListener getInfoObjectEventListener( int type ) 
    {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
        // event type 2: reject duplicate role rights
        if( type == IInfoObjectEvent.CeEventType.PREPARE_COMMIT )
        {
            return new AbstractInfoObjectEventListener()
            {
                protected void processEvent(IInfoObjectEvent evt) throws SDKException
                {
                    Property rightsProp;
                    // The duplicate check runs only if the rights were already built by
                    // getRoleRights or the stored SI_ROLE_RIGHTS property is dirty. This avoids
                    // building RoleRights for a role whose rights were not touched.
                    if(m_roleRights != null ||
                            (null != (rightsProp = (Property)properties().getProperty(PropertyIDs.SI_ROLE_RIGHTS)) && rightsProp.isDirty()))
                    {
                        IRoleRights rights = getRoleRights();
                        HashSet rightSet = new HashSet(rights.size());
                        Iterator iter = rights.iterator();
                        while(iter.hasNext())
                        {
                            Object roleRight = iter.next();
                            // Duplicates are found through the elements' equals and hashCode, so
                            // two entries that compare equal make the commit fail.
                            if(!rightSet.add(roleRight))
                                throw new SDKException.DuplicateEntry();
                        }
                    }
                }
            
                // Returns the listener captured before wrapping, so the superclass listener stays
                // reachable from the wrapper.
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }
            };
        }
        return superListener;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize(ISecuritySession, IInfoObjects, ObjectID_Ex, short)
     */
    public void initialize( ISecuritySession sessionToInit,
                            IInfoObjects parent,
                            ObjectID_Ex id,
                            short pluginKinInfo )
        throws SDKException
    {
        // After the superclass sets up the object, it is flagged as a system object, given a fixed
        // parent ID, and given an empty SI_ROLE_RIGHTS array.
        super.initialize(sessionToInit, parent, id, pluginKinInfo);
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, 57);
        ((PropertyBag)properties()).addArray( PropertyIDs.SI_ROLE_RIGHTS );
    }

    /**
     * Getter method for the role rights.
     */
    public synchronized IRoleRights getRoleRights()
    {
        // Built once and then reused. A missing SI_ROLE_RIGHTS array is created first so that
        // RoleRights always gets a bag.
        if( m_roleRights == null )
        {
            PropertyBag propertyBag = ((PropertyBag)properties());
            PropertyBag roleRightsBag = propertyBag.getPropertyBag( PropertyIDs.SI_ROLE_RIGHTS );
            if( roleRightsBag == null )
            {
                Property prop = propertyBag.addArray( PropertyIDs.SI_ROLE_RIGHTS );
                roleRightsBag = prop.getPropertyBag();
            }
            // With no session, or if creating the plugin manager fails, RoleRights is built with a
            // null plugin manager. The failure is only logged.
            IPluginMgr pluginMgr = null;
            if(getSession() != null)
            {
                try
                {
                    pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(getSession().getAPSName(), getSession());
                }
                catch(SDKException e)
                {
                    if(LOG.isErrorEnabled())
                        LOG.error("CustomRole.getRoleRight - error creating the plugin manager", e);
                }
            }
			// The known rights stay null when there is no session or the lookup fails. That
			// failure is logged only at debug level.
			IRightID[] rightIds = null;
			try {
				if(getSession() != null)
					rightIds = getKnownRights();
			} catch (SDKException e) {
				if(LOG.isDebugEnabled())
					LOG.debug("CustomRole.getRoleRights: failed to get known rights", e);
			}
			
            m_roleRights = new RoleRights(pluginMgr, roleRightsBag, rightIds);
        }

        return m_roleRights;
    }


    /**
     * Getter method for the intended plugins list.
     */
    public synchronized Set getIntendedPluginKinds()
    {
        if( m_intendedPlugins == null )
        {
            // Creates the SI_INTENDED_PLUGINS bag if it is absent, so the returned StringProps
            // always wraps a bag stored in this object's properties.
            Property intendedPlugins = (Property)properties().getProperty( PropertyIDs.SI_INTENDED_PLUGINS );
            if( intendedPlugins == null )
                intendedPlugins = (Property)properties().add(PropertyIDs.SI_INTENDED_PLUGINS, null, IProperty.BAG);
             
            m_intendedPlugins = new StringProps( intendedPlugins.getPropertyBag());
        }
        
        return m_intendedPlugins;
    }

    
    /**
     * Getter method for the assigned objects.
     */
    public synchronized Set getAssignedObjects() throws SDKException
    {
        if( m_assignedObjects == null )
        {
            // The relatives set is bound to SI_OBJECTS_ASSIGNED_ROLE in this object's properties.
            // isNew is passed along so the set knows whether the object has been saved yet.
            m_assignedObjects = new ObjectRelatives();
            ((ObjectRelatives)m_assignedObjects).initialize(PropertyIDs.SI_OBJECTS_ASSIGNED_ROLE, 
                  PropertyIDs.idToName(PropertyIDs.SI_OBJECTS_ASSIGNED_ROLE), 
                  properties(), false, isNew());
        }

        return m_assignedObjects;
    }

    private IRightID[] getKnownRights() throws SDKException 
    {
        if (m_knownRights == null) 
        {
            // The instance field is checked outside the lock. The shared map is read and filled
            // only while holding its lock, so each cluster's rights are fetched at most once at a
            // time.
            synchronized (s_cachedKnownRights)
            {

                IRightID[] rights = (IRightID[]) s_cachedKnownRights.get(getSession().getClusterName());
                if (rights == null) 
                {
                    // Loading the known security info into the cache runs as a batch. Any failure
                    // rolls the batch back and is rethrown, with non-SDK throwables wrapped in an
                    // SDKException, so nothing is cached for that cluster.
                    ISecCacheControllerAdmin cache = getSession().getSecCacheAdminEx();
                    cache.batch();
                    try {
                        cache.cacheKnownSecurityInfo(CMS_ID);
                        cache.commit();
                    } 
                    catch (SDKException e) 
                    {
                        cache.rollback();
                        throw e;
                    } 
                    catch (Throwable e) 
                    {
                        cache.rollback();
                        SDKException sdke = new SDKException.ExceptionWrapper(e);
                        
                        throw sdke;
                    }
                    
                    // The rights are read only after the cache commit succeeds. They are then
                    // stored under the cluster name for later instances.
                    ISecRightsAdmin rightsAdmin = getSession().getRightsAdminEx();
                    ISecurityResult result = rightsAdmin.getKnownRights(CMS_ID);
                    rights = (IRightID[]) result.getResult();
                    s_cachedKnownRights.put(getSession().getClusterName(), rights);
                }
                m_knownRights = rights;
            }
        }
        return m_knownRights;
    }
}
