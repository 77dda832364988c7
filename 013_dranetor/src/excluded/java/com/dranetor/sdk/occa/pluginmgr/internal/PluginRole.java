package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.internal.SecurityRole;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * An inner rep for plugin role data.
 * 
 * 
 **/
class PluginRole implements IPluginRole
{

    /**
     * The role.
     **/
    private IRole role;
    /**
     * The rights.
     **/
    private IRightID[] rights;
    /**
     * The data as a PropertyBag.
     **/
    private PropertyBag roleProperties;
    /**
     * Flags passed in by creator to indicate the right is for a plugin or
     * foldr.
     **/
    private int rightFlags;

    /**
     * Package scoped constructor.
     * 
     * @param plugRole
     *            plugin role data from the prop bag in package spec
     * @param pluginType
     *            The plugin type.
     * @param isRootFolder
     *            True if this plugin is the root folder.
     */
    PluginRole(PropertyBag plugRole, int pluginType, boolean isRootFolder)
    {
        super();
        this.roleProperties = plugRole;
        // Flags are computed once from the type and the root flag, and every right this role
        // builds shares them.
        this.rightFlags =
                computeRightFlags(pluginType, isRootFolder);
    }

    /**
     * Returns the plugin type shifted into the upper bits, or 0 for the root
     * folder.
     */
    public static int computeRightFlags(int pluginType, boolean isRootFolder)
    {
        // Example: type 5 gives 5 << 16 = 0x50000 (327680), leaving the low 16 bits for the
        // right's own ID. Root folder rights carry no type bits.
        return isRootFolder ? 0 : pluginType << 16;
    }

    /**
     * {@inheritDoc}
     **/
    public synchronized IRole getRole()
    {
        if (this.role == null)
        {
            String name =
                    this.roleProperties.getString(PropertyIDs.SI_DESCRIPTION);
            // Looked up by the SI_DESCRIPTION name. If no role matches, the field stays null and
            // the lookup runs again on the next call.
            this.role = SecurityRole.roleByName(name);
        }
        return this.role;
    }

    /**
     * {@inheritDoc}
     * 
     **/
    public synchronized IRightID[] getRights()
    {
        if (this.rights == null)
        {
            // The count comes from SI_TOTAL inside the SI_RIGHTS bag.
            PropertyArrayHelper helper =
                    new PropertyArrayHelper(this.roleProperties
                            .getPropertyBag(PropertyIDs.SI_RIGHTS), PropertyIDs.SI_TOTAL);
            this.rights = new IRightID[helper.size()];
            for (int i = 0; i < helper.size(); i++)
            {
                this.rights[i] =
                        new CustomRightID((PropertyBag) helper.get(i),
                                this.rightFlags);
            }
        }
        return this.rights;
    }

    /**
     * Adds this plugin role's rights to the role; used by {@link
     * PluginSecurityInfo#updateRoles}
     */
    public void addRightsToRole()
    {
        IRole role = getRole();
        // With no matching security role, nothing is added.
        if (role == null)
            return;
        IRightID[] rights = this.getRights();
        int[] id = new int[rights.length];
        for (int i = 0; i < rights.length; i++)
            id[i] = rights[i].getID();
        // Every ID carries this role's type flags plus any owner bit.
        role.addRights(id);
    }
} //class PluginRole
