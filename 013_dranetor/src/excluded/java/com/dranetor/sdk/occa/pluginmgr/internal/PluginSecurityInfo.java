/*
 * Builds a plugin's roles, known rights and known limits from three property bags, each on first
 * request, and then keeps the result. Each right or limit record becomes a CustomRightID whose ID
 * carries flags from the plugin type unless the plugin is the root folder. Known rights merge the
 * plugin's own rights with every role's rights. updateRoles pushes each role's right IDs into the
 * matching security role.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Implementation of IPluginSecurityInfo, called by the PM
 * 
 **/
public class PluginSecurityInfo
        implements
            IInternalPluginSecurityInfo,
            IPluginSecurityInfo
{

    /**
     * These three stay null until their getter first runs and are then reused; the getters are
     * synchronized on this instance.
     */
    private IPluginRole[] roles;
    private IRightID[] knownRights;
    private IRightID[] knownLimits;
    private PropertyBag rolesBag;
    private PropertyBag rightsBag;
    private PropertyBag limitsBag;
    private int pluginType;
    private boolean rootFolder;

    /**
     * Roles, rights and limits are built on demand.
     */
    public PluginSecurityInfo(PropertyBag roles, PropertyBag rights,
            PropertyBag limits, int type, boolean root)
    {
        this.rolesBag = roles;
        this.rightsBag = rights;
        this.limitsBag = limits;
        this.pluginType = type;
        this.rootFolder = root;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized IPluginRole[] getPluginRoles()
    {
        if (roles == null)
        {
            PropertyArrayHelper helper = new PropertyArrayHelper(rolesBag,
                    PropertyIDs.SI_TOTAL);
            roles = new IPluginRole[helper.size()];
            for (int i = 0; i < helper.size(); i++)
            {
                roles[i] = new PluginRole((PropertyBag) helper.get(i),
                        pluginType, rootFolder);
            }
        }
        return roles;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized IRightID[] getKnownRights()
    {
        if (knownRights == null)
        {
            PropertyArrayHelper helper = new PropertyArrayHelper(rightsBag,
                    PropertyIDs.SI_TOTAL);
            // The set drops duplicates by ID alone, because CustomRightID's equals and hashCode
            // use only the ID. The first entry added stays, and the array order follows set
            // iteration, not record order.
            HashSet results = new HashSet(helper.size());
            PropertyBag recs = null;
            for (int i = 0; i < helper.size(); i++)
            {
                recs = (PropertyBag) helper.get(i);
                // For example, plugin type 2 that is not the root folder gives 2 << 16 = 0x20000,
                // so a record ID of 5 becomes 0x20005. The root folder keeps IDs unshifted.
                int flags =
                        PluginRole.computeRightFlags(pluginType, rootFolder);
                results.add(new CustomRightID(recs, flags));
            }
            // include the rights of every role
            IPluginRole[] roles = this.getPluginRoles();
            // Role rights use the same flags, so a role right with an ID already seen collapses
            // into the existing entry. Calling getPluginRoles here re-enters the lock this thread
            // already holds.
            for (int i = 0; i < roles.length; i++)
            {
                IRightID[] rights = roles[i].getRights();
                results.addAll(Arrays.asList(rights));
            }
            knownRights = (IRightID[]) results.toArray(new IRightID[results
                    .size()]);
        }
        return knownRights;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized IRightID[] getKnownLimits()
    {
        if (knownLimits == null)
        {
            // Limits come only from the limits bag and are not merged with role rights.
            PropertyArrayHelper helper = new PropertyArrayHelper(limitsBag,
                    PropertyIDs.SI_TOTAL);
            HashSet results = new HashSet(helper.size());
            PropertyBag recs = null;
            for (int i = 0; i < helper.size(); i++)
            {
                recs = (PropertyBag) helper.get(i);
                int flags =
                        PluginRole.computeRightFlags(pluginType, rootFolder);
                results.add(new CustomRightID(recs, flags));
            }
            knownLimits = (IRightID[]) results.toArray(new IRightID[results
                    .size()]);
        }
        return knownLimits;
    }

    /**
     * {@inheritDoc}
     */
    public void updateRoles()
    {
        IPluginRole[] roles = getPluginRoles();
        // The cast holds because getPluginRoles fills the array only with PluginRole objects. A
        // role whose description names no security role adds nothing.
        for (int i = 0; i < roles.length; i++)
            ((PluginRole) roles[i]).addRightsToRole();
    }
}
