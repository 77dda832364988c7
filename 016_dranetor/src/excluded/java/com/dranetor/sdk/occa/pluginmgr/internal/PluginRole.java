/*
 * Adapts one role sub-bag from a plugin description into a role and its rights. The role name and
 * the list of rights are each resolved on first request and then cached under the object's lock.
 * pushRightsToRole reads both and adds the right IDs to the named role.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreRole;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class PluginRole implements IPluginRole
{

    private IRole role;

    private IRightID[] rights;

    private PropertyBag roleBag;

    /**
     * For example, a type of 3 outside the personal folder gives 0x30000, and in the personal
     * folder it gives 0.
     */
    private int baseFlags;

    PluginRole (PropertyBag roleBag, int type, boolean personalFolder)
    {
        this.roleBag = roleBag;
        // rights of plugins outside the personal folder carry the plugin type in the upper 16 bits
        this.baseFlags = (personalFolder ? 0 : type << 16);
    }

    public synchronized IRole getRole()
    {
        // When forName yields null, the field stays null and the lookup is repeated on the next
        // call.
        if (this.role == null)
        {
            this.role = InfoStoreRole.forName(this.roleBag.getString(PropertyIDs.SI_DESCRIPTION));
        }
        return this.role;
    }

    public synchronized IRightID[] getRights()
    {
        if (this.rights == null)
        {
            // The number of rights is read from the SI_TOTAL entry of the SI_RIGHTS sub-bag.
            PropertyArrayHelper array = new PropertyArrayHelper(this.roleBag.getPropertyBag(PropertyIDs.SI_RIGHTS), PropertyIDs.SI_TOTAL);

            this.rights = new IRightID[array.size()];

            for (int i = 0; i < array.size(); i++)
            {
                PropertyBag rightBag = (PropertyBag) array.get(i);
                // Each ID is baseFlags ORed with the right's own ID; for example, 0x30000 with
                // right 5 gives 0x30005.
                this.rights[i] = new CustomRightID(rightBag, this.baseFlags);
            }
        }
        return this.rights;
    }

    /**
     * Adds this plugin role's rights to the underlying role, if there is one.
     */
    public void pushRightsToRole()
    {

        IRole role = getRole();

        // Without a role nothing is pushed, and getRights is not even built.
        if (role != null)
        {
            IRightID[] rights = getRights();
            int[] rightIDs = new int[rights.length];
            for (int i = 0; i < rights.length; i++)
            {
                rightIDs[i] = rights[i].getID();
            }
            role.addRights(rightIDs);
            return;
        }
    }
}
