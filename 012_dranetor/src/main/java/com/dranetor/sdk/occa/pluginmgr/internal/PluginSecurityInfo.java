package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.internal.RightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Contains the security profile for a plugin
 */
class PluginSecurityInfo implements IInternalPluginSecurityInfo, IPluginSecurityInfo
{

  /** the roles known by the plugin */
  private IPluginRole[] roles;

  /** all rights known by the plugin */
  private IRightID[] knownRights;

  /** all limits known by the plugin */
  private IRightID[] knownLimits;

  /**
   * Construct a representation of the plugin security profile.
   * <p>
   * One role is constructed for each entry in the role array. The known rights
   * also include the rights of all roles.
   * 
   * @param roles property bag array of the roles
   * @param knownRights property bag array of the rights known to the plugin
   * @param knownLimits property bag array of the limits known to the plugin
   */
  PluginSecurityInfo(PropertyBag roles, PropertyBag knownRights, PropertyBag knownLimits,
    int pluginId, boolean useOnlyOwnRights, IPluginInfo pluginInfo)
  {
      
    // Roles must be loaded before known rights, because loadKnownRights merges in the rights of
    // every role and would fail on a null roles array.
    this.loadRoles(roles,pluginId,useOnlyOwnRights,pluginInfo);
    this.loadKnownLimits(knownLimits,pluginId,useOnlyOwnRights);
    this.loadKnownRights(knownRights,pluginId,useOnlyOwnRights);
  }

  /**
   * The known limits for this plugin
   */
  public IRightID[] getKnownLimits()
  {
    return knownLimits;
  }

  /**
   * The known rights for this plugin
   */
  public IRightID[] getKnownRights()
  {
    return knownRights;
  }

  /**
   * The pre defined roles for this plugin.
   */
  public IPluginRole[] getPluginRoles()
  {
    return this.roles;
  }
  
  /**
   * Load the roles of this plugin
   * 
   * @param rolesp a property bag array of roles
   */
  private void loadRoles(PropertyBag rolesp,int id, boolean useOnlyOwnRights,IPluginInfo pluginInfo)
  {
    PropertyArrayHelper pr = new PropertyArrayHelper(rolesp, PropertyIDs.SI_TOTAL);
    this.roles = new IPluginRole[pr.size()];
    for(int i = 0; i < pr.size(); i++)
    {
      this.roles[i] = new PluginRole((PropertyBag)pr.get(i),id, useOnlyOwnRights,pluginInfo);
    }

  }

  /**
   * Load the rights known to this plugin, together with the rights of all roles
   * 
   * @param pluginRights a property bag array of rights
   */
  private void loadKnownRights(PropertyBag pluginRights,int categoryFlag, boolean useOnlyOwnRights)
  {

    PropertyArrayHelper pr = new PropertyArrayHelper(pluginRights, PropertyIDs.SI_TOTAL);
    HashSet knownRightsSet = new HashSet(pr.size());
    for(int i = 0; i < pr.size(); i++)
    {
      knownRightsSet.add(createRight((PropertyBag)pr.get(i),PluginRole.rightsMask(categoryFlag, useOnlyOwnRights)));
    }

    //Need to add rights from all roles.
    IPluginRole[] roles = this.getPluginRoles();
    for(int j = 0; j <roles.length;j++)
    {
        IRightID[] rights = roles[j].getRights();
        knownRightsSet.addAll(Arrays.asList(rights));
    }
    // now create the known Rights Array
    this.knownRights = (IRightID[])knownRightsSet.toArray(new IRightID[knownRightsSet.size()]);

  }

  /**
   * categoryFlag here is already a mask from PluginRole.rightsMask, not the raw category flag.
   */
  public static IRightID createRight(PropertyBag p, int categoryFlag)
  {
    String description = p.getItem(PropertyIDs.SI_DESCRIPTION).getValue().toString();
    String category = "";
    // The category is optional and defaults to an empty string.
    Property temp0 = p.getItem(PropertyIDs.SI_CATEGORY);
    if(temp0 != null)
    {
      category = temp0.getValue().toString();
    }

    int rights = p.getInt(PropertyIDs.SI_ID);
    // System rights keep their raw ID. Other rights get the mask ORed in, e.g. mask 2<<16 =
    // 0x20000 turns ID 3 into 0x20003.
    if(!p.getBoolean(PropertyIDs.SI_SYSTEM_RIGHT))
    {
      // set the category bits
      rights = rights | categoryFlag;
    }
    // Owner rights also get bit 0x20000000, so 0x20003 becomes 0x20020003.
    if(p.getBoolean(PropertyIDs.SI_OWNER_RIGHT))
    {
      rights = rights | 0x20000000;
    }
    return new RightID(rights, description,category );
  }

  /**
   * Load the limits known to this plugin
   * 
   * @param rolesp a property bag array of limits
   */
  private void loadKnownLimits(PropertyBag rolesp,int categoryFlag, boolean useOnlyOwnRights)
  {
    PropertyArrayHelper pr = new PropertyArrayHelper(rolesp, PropertyIDs.SI_TOTAL);
    HashSet knownRightsSet = new HashSet(pr.size());
    for(int i = 0; i < pr.size(); i++)
    {
      knownRightsSet.add(createRight((PropertyBag)pr.get(i),PluginRole.rightsMask(categoryFlag, useOnlyOwnRights)));
    }

    // now create the known Limits Array
    this.knownLimits = (IRightID[])knownRightsSet.toArray(new IRightID[knownRightsSet.size()]);

  }

  /**
   * Update the roles with the rights that the plug-in requires
   */
  public void updateRoles()
  {
    IPluginRole[] pluginRoles = getPluginRoles();
    for(int i=0;i<pluginRoles.length;i++)
    {
      // loadRoles creates only PluginRole instances, which makes this cast hold.
      PluginRole pluginRole = (PluginRole)pluginRoles[i];
      pluginRole.syncRoleRights();
    }
  }

}
