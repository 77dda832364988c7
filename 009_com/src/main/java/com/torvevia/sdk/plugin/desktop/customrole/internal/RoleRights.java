/*
 * Holds the rights assigned to a custom role as a set backed by a property bag, and builds
 * filtered, sorted views of them. Rights are added, found and removed by matching a
 * RightDescriptor against each stored RoleRight, and set entries are built from the bag through
 * createCollectionObject. A map of persisted rights, keyed by right ID, is passed to every
 * RoleRight this class creates. getView lists the role's rights that match the filter. When the
 * filter asks for unspecified rights, it also adds a not-granted RoleRight for each persisted
 * right the role does not hold.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRightsView;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightsFilterCriteria;
import com.dranetor.sdk.occa.infostore.RightsSortCriteria;
import com.dranetor.sdk.occa.infostore.internal.RightsFilterHelper;
import com.dranetor.sdk.occa.infostore.internal.SecurityRight2Comparator;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* 
* The RoleRights class holds the rights of a custom role.
*/
public class RoleRights extends AbstractSDKSet implements IRoleRights, IRightsView
{
    // Properties needed to determine rights on the fly
    private IPluginMgr    m_pluginMgr;

    // The persisted rights of the role, keyed by right ID.
    // The rights view needs them to report unspecified rights.
    private Map           m_persistRights;

    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.customrole.internal.RoleRights");

    public static final boolean DEFAULT_BOOLVAL = true;

    public RoleRights(final IPluginMgr pluginMgr, final PropertyBag bag, final IRightID[] rights)
    {
        // Pass PropertyIDs.SI_TOTAL as the "count" property.
        super(bag, PropertyIDs.SI_TOTAL, false);

        m_pluginMgr = pluginMgr;
        // With a null rights array the map stays null, and every RoleRight built later receives
        // null for it.
        createPersistRights(rights);
    }

    private void createPersistRights(final IRightID[] ids)
    {
        if (ids != null)
        {
            // The map is sized to the array length, since each entry adds at most one key.
            m_persistRights = new HashMap(ids.length);

            for (int i = 0; i < ids.length; i++)
            {
                final IRightID id = ids[i];
                // Keys come from getID(). If two rights share an ID, the later one replaces the
                // earlier.
                m_persistRights.put(new Integer(id.getID()), id);
            }
        }
    }

    /**
    * Adds a right to the role.
    * 
    * @param right the right to add
    * @param granted whether the right is granted
    * @return the added role right
    * @throws SDKException if the right is already present
    */
    public IRoleRight addRoleRight(final RightDescriptor right, final boolean granted) throws SDKException
    {
        // The new right takes its fields from the descriptor and passes true as the eighth
        // argument, where the unspecified rights built in getView pass false.
        final RoleRight roleRight = new RoleRight(m_pluginMgr, right.id, right.kind, right.isOwner,
                right.applicableObjectType, right.scope, granted, true, m_persistRights);

        // A false result from addNewObjectToCollection becomes a DuplicateEntry exception, and no
        // right is returned in that case.
        if (addNewObjectToCollection(roleRight))
            return roleRight;

        throw new SDKException.DuplicateEntry();
    }

    public IRoleRight getRoleRight(final RightDescriptor right) throws SDKException
    {
        // Enumerate and find it. Otherwise return null (and don't add it)
        Iterator iter = super.iterator();
        while (iter.hasNext())
        {
            final RoleRight rr = (RoleRight) iter.next();
            // ID and owner flag must be equal. The descriptor's kind and applicable kind are first
            // resolved through the plug-in manager and its scope is validated, then all three are
            // compared case-insensitively with the stored values.
            if (rr.getID() == right.id
                    && SecurityValidator.getRealKind(m_pluginMgr, right.kind).equalsIgnoreCase(rr.getKind())
                    && rr.getOwnerRight() == right.isOwner
                    && RoleRight.getRealApplicableKind(m_pluginMgr,
                            right.applicableObjectType).equalsIgnoreCase(rr.getApplicableKind())
                    && rr.getScope().equalsIgnoreCase(SecurityValidator.validateScope(right.scope)))
                return rr;
        }

        // A miss leaves the set unchanged, and removeRoleRight turns this null into a false
        // result.
        return null;
    }

    public boolean removeRoleRight(final RightDescriptor right) throws SDKException
    {
        final IRoleRight roleRight = getRoleRight(right);
        if (roleRight != null)
            return super.remove(roleRight);

        return false;
    }

    protected Object createCollectionObject(final int index)
    {
        // Each set element wraps the index-th property bag of the backing bag and shares the
        // persisted-rights map.
        return new RoleRight(m_pluginMgr, (IProperties) m_bag.get(index), m_persistRights);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRightsView#getView(com.dranetor.sdk.occa.infostore.RightsFilterCriteria, com.dranetor.sdk.occa.infostore.RightsSortCriteria)
     */
    public List getView(final RightsFilterCriteria filterCriteria, final RightsSortCriteria sortCriteria)
    {
        List view = new ArrayList();

        HashMap unspecifiedRights = null;
        if (RightsFilterHelper.isFilterUnspecifiedRights(filterCriteria))
            unspecifiedRights = m_persistRights == null ? new HashMap() : new HashMap(m_persistRights);

        Iterator iter = iterator();
        while (iter.hasNext())
        {
            RoleRight right = (RoleRight) iter.next();
            if (unspecifiedRights != null)
                unspecifiedRights.remove(new Integer(right.getAuthenticID()));

            if (RightsFilterHelper.match(right, filterCriteria))
                view.add(right);
        }

        if (unspecifiedRights != null)
        {
            Iterator iter1 = unspecifiedRights.values().iterator();
            while (iter1.hasNext())
            {
                IRightID right = (IRightID) iter1.next();
                if (RightsFilterHelper.match(right, filterCriteria))
                    try
                    {
                        // Unspecified rights are not granted and have no applicable type and an
                        // empty scope. If building one fails, the failure is only logged at debug
                        // level and that right is left out.
                        RoleRight unspecifiedRight = new RoleRight(m_pluginMgr, right.getBaseID(), right
                                .getRightPluginKind(), right.isOwner(), null, "", false, false, m_persistRights);

                        view.add(unspecifiedRight);
                    }
                    catch (SDKException e)
                    {
                        if (LOG.isDebugEnabled())
                            LOG.debug("Failed to add unspecified right " + right, e);
                    }
            }
        }

        // Without sort criteria, the list holds role rights in set iteration order, followed by
        // unspecified rights in hash map order.
        if (sortCriteria != null)
            Collections.sort(view, new SecurityRight2Comparator(sortCriteria));

        // Callers get a read-only list, but its entries for held rights are the set's own
        // RoleRight objects.
        return Collections.unmodifiableList(view);
    }
}
