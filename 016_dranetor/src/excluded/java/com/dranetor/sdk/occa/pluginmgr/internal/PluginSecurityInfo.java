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
 * Roles, known rights and known limits are each built on first request under this object's lock,
 * then reused.
 */
public class PluginSecurityInfo implements IInternalPluginSecurityInfo, IPluginSecurityInfo
{

    private IPluginRole[] roles;

    private PropertyBag roleBag;

    private PropertyBag rightBag;

    private PropertyBag limitBag;

    private IRightID[] rights;

    private int type;

    private boolean personalFolder;

    private IRightID[] limits;

    /**
     * @param roles role bags
     * @param rights right bags
     * @param limits limit bags
     * @param type plugin type
     * @param personalFolder whether the plugin's root folder is the personal folder
     */
    public PluginSecurityInfo (PropertyBag roles, PropertyBag rights, PropertyBag limits, int type, boolean personalFolder)
    {
        this.roleBag = roles;
        this.rightBag = rights;
        this.limitBag = limits;
        this.type = type;
        this.personalFolder = personalFolder;
    }

    public synchronized IPluginRole[] getPluginRoles()
    {
        if (this.roles == null)
        {
            PropertyArrayHelper array = new PropertyArrayHelper(this.roleBag, PropertyIDs.SI_TOTAL);
            this.roles = new IPluginRole[array.size()];
            for (int i = 0; i < array.size(); i++)
            {
                PropertyBag roleBag = (PropertyBag) array.get(i);
                this.roles[i] = new PluginRole(roleBag, this.type, this.personalFolder);
            }
        }

        return this.roles;
    }

    public synchronized IRightID[] getKnownRights()
    {

        if (this.rights == null)
        {
            PropertyArrayHelper array = new PropertyArrayHelper(this.rightBag, PropertyIDs.SI_TOTAL);
            // CustomRightID compares by ID, so the set drops duplicate IDs and the result has no
            // fixed order.
            HashSet map = new HashSet(array.size());
            for (int i = 0; i < array.size(); i++)
            {
                PropertyBag rightBag = (PropertyBag) array.get(i);
                // Plugin-level rights get no base flags. A role right with the same SI_ID but with
                // type bits set therefore stays a separate entry.
                IRightID right = new CustomRightID(rightBag, 0);
                map.add(right);
            }

            // get the roles and extract the rights
            IPluginRole[] roles = getPluginRoles();
            for (int i = 0; i < roles.length; i++)
            {
                IRightID[] roleRights = roles[i].getRights();
                // add these rights to the set
                map.addAll(Arrays.asList(roleRights));

            }

            // convert the set to an array
            this.rights = new IRightID[map.size()];

            // convert the set to array
            this.rights = (IRightID[]) map.toArray(this.rights);
        }
        return this.rights;
    }

    public synchronized IRightID[] getKnownLimits()
    {
        if (this.limits == null)
        {
            PropertyArrayHelper array = new PropertyArrayHelper(this.limitBag, PropertyIDs.SI_TOTAL);
            HashSet map = new HashSet(array.size());
            for (int i = 0; i < array.size(); i++)
            {
                PropertyBag limitBag = (PropertyBag) array.get(i);
                // Limits get no base flags and are not merged with role rights.
                IRightID right = new CustomRightID(limitBag, 0);
                map.add(right);

            }

            // convert the set to an array
            IRightID[] tmp = new IRightID[map.size()];

            // convert the set to array
            this.limits = (IRightID[]) map.toArray(tmp);
        }
        return this.limits;
    }

    /**
     * Push the plugin rights through to the underlying Roles (if any).
     */
    public void updateRoles()
    {
        IPluginRole[] roles = getPluginRoles();
        for (int i = 0; i < roles.length; i++)
        {
            PluginRole internalRole = (PluginRole) roles[i];
            internalRole.pushRightsToRole();
        }
    }
}
