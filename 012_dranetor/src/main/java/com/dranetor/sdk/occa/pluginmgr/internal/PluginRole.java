package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.internal.IPersistRole;
import com.dranetor.sdk.occa.infostore.internal.Role;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * A predefined role of a plugin together with the rights it grants.
 */
class PluginRole implements IPluginRole
{

  /**
   * the rights associated with this role
   */
  private IRightID[] rights;

  /**
   * The underlying role object
   */
  private IRole role;

  /**
   * whether or not the plugin requires only its own rights
   */
  private boolean useOnlyOwnRights;
  
  /**
   * Creates a Role from the info passed from the server
   * 
   * @param roleInfo property bag of the role from the server
   */
  PluginRole(PropertyBag roleInfo, int categoryFlag, boolean useOnlyOwnRights,IPluginInfo pluginInfo)
  {
    // The mask uses the constructor argument, while syncRoleRights uses the plugin's flag stored
    // below. pluginInfo must be an IInternalPluginInfo or the cast throws ClassCastException.
    this.loadRights(roleInfo, rightsMask(categoryFlag, useOnlyOwnRights));
    this.loadRole(roleInfo);
    
    this.useOnlyOwnRights = ((IInternalPluginInfo)pluginInfo).isUseOnlyOwnRights();
  }

  /**
   * Returns the mask that will produce the rights bit for the given role
   * 
   * @param categoryFlag
   * @param useOnlyOwnRights
   */
  public static int rightsMask(int categoryFlag, boolean useOnlyOwnRights)
  {
    // A zero mask leaves non-system right IDs unchanged apart from the owner bit. Otherwise the
    // flag moves to the upper half, e.g. 5<<16 = 0x50000.
    if(useOnlyOwnRights)
    {
      return 0;
    }
    else
    {
      return categoryFlag<<16;
    }
    
  }

  private void loadRole(PropertyBag roleInfo)
  {
    this.role = Role.createRole(roleInfo.getInt(PropertyIDs.SI_ID), roleInfo
      .getString(PropertyIDs.SI_DESCRIPTION));
  }

  /**
   * Load the rights associated with this role
   * 
   * @param roleInfo property bag of the role
   */
  private void loadRights(PropertyBag roleInfo,int rightsMask)
  {
    // A role without SI_RIGHTS gets an empty array, never null, so getRights can always be
    // iterated.
    if(roleInfo.getPropertyBag(PropertyIDs.SI_RIGHTS) != null)
    {
      PropertyArrayHelper pr = new PropertyArrayHelper(roleInfo.getPropertyBag(PropertyIDs.SI_RIGHTS), PropertyIDs.SI_TOTAL);
      this.rights = new IRightID[pr.size()];
      for(int i = 0; i < pr.size(); i++)
      {
        PropertyBag p = (PropertyBag)pr.get(i);
        this.rights[i] = PluginSecurityInfo.createRight(p, rightsMask);

      }
    }
    else
    {
      this.rights = new IRightID[0];
    }

  }

  /**
   * The rights determined by this role
   * 
   * @return the rights, with the category mask applied to the non-system rights
   */
  public IRightID[] getRights()
  {
    return this.rights;
  }

  /**
   * get the role information.
   * 
   * @return the role information
   */
  public IRole getRole()
  {
    return this.role;
  }

  /**
   * Adds the rights of this role to the persisted role.
   */
  public void syncRoleRights()
  {
    IRole role = this.getRole();
    // Only persisted roles are updated; any other role is skipped without error.
    if(role == null || !(role instanceof IPersistRole)) return;
    IPersistRole prole = (IPersistRole)role;
    IRightID[] requiredRights = this.getRights();
    prole.addPluginRights(requiredRights);
    
    //if the plugin requires only its own rights, only the matching rights are added
    //to the registered role.
    IPersistRole pr = (IPersistRole)Role.getRole(prole.getID());
    // The role is looked up again by ID and rights are added to that instance too. When the plugin
    // uses only its own rights, it receives just its plug-in specific rights.
    if(this.useOnlyOwnRights)
    {
      List onlyOwnRights = new ArrayList(requiredRights.length);
      for(int j=0;j<requiredRights.length;j++)
      {
        IRightID right = requiredRights[j];
        int rightIDFlag = right.getID();
        if(SecurityIDs.isPluginSpecificRight(rightIDFlag))
        {
          onlyOwnRights.add(right);
        }
      }
      IRightID[] ownRights = (IRightID[])onlyOwnRights.toArray(new IRightID[onlyOwnRights.size()]);
      pr.addPluginRights(ownRights);
    }
    else
    { 
      pr.addPluginRights(requiredRights);
    }
  }

}
