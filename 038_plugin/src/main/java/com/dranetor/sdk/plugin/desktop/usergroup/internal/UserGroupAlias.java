/*
 * Models one alias whose name has the form "prefix:rest", where the prefix before the first colon
 * is read as the authentication. A new alias starts with its own SDKPropertyBag, is filled by
 * initNew or initExisting, and is then moved into a collection bag through attachProperties. After
 * that, every getter and setter works on the attached bag. Equality and hashing use the name
 * alone. validateAuthentication checks an ID prefix against the ProgIDs of the "auth" plugins,
 * which are fetched once through the session and cached.
 */
package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.trace.Trace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Map;

class UserGroupAlias
  implements IUserGroupAlias, SDKBindableItem
{
  private IProperties properties;
  static final Integer NAME_KEY = PropertyIDs.SI_NAME;
  protected ISecuritySession session;
  /**
   * Stays null until the first validation that has a session; it remains null if that lookup
   * fails, so a later call tries again.
   */
  protected IPluginInfo[] plugins;
  private static final Trace log = TraceFactory.getTrace("com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAlias");

  UserGroupAlias(IProperties paramIProperties, ISecuritySession paramISecuritySession)
  {
    this.properties = paramIProperties;
    this.session = paramISecuritySession;
    this.plugins = null;
  }

  UserGroupAlias(ISecuritySession paramISecuritySession)
  {
    this.properties = new com.dranetor.sdk.properties.internal.SDKPropertyBag();
    this.session = paramISecuritySession;
    this.plugins = null;
  }

  /**
   * Accepts any non-empty name that has a colon: "abc:x" passes, while "abcx" throws with the name
   * as the message.
   */
  void checkNameFormat(String paramString)
  {
    if (paramString == null)
      throw new NullPointerException();
    if (paramString.length() == 0)
      throw new IllegalArgumentException();
    int i = paramString.indexOf(":");
    if (i == -1)
      throw new IllegalArgumentException(paramString);
  }

  void validateAuthentication(String paramString)
  {
    int idx = paramString.indexOf(":");
    if (idx == -1)
      throw new IllegalArgumentException(paramString);
    String str = paramString.substring(0, idx);
    // The comparison is case-sensitive, so only the exact prefix "secEnterprise" is rejected here.
    if (str.compareTo("secEnterprise") == 0)
      throw new IllegalArgumentException(str);
    // With no session, the plugin check is skipped and any other prefix is accepted.
    if (this.session != null)
    {
      if (this.plugins == null)
        try
        {
          IPluginMgr localIPluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.session);
          this.plugins = localIPluginMgr.getPlugins("auth");
        }
        catch (SDKException localSDKException)
        {
          // A failed plugin lookup ends validation and accepts the ID.
          return;
        }
      int i = 0;
      // The prefix must equal one plugin's ProgID exactly; with no match, the whole ID is thrown
      // as the message.
      for (int j = 0; j < this.plugins.length; j++)
        if (str.compareTo(this.plugins[j].getProgID()) == 0)
        {
          i = 1;
          break;
        }
      if (i == 0)
        throw new IllegalArgumentException(paramString);
    }
  }

  /**
   * Sets the name under two keys and sets no ID.
   */
  void initNew(String paramString, boolean paramBoolean)
  {
    checkNameFormat(paramString);
    this.properties.setProperty(PropertyIDs.ADM_ALIAS_NAME, paramString);
    this.properties.setProperty(PropertyIDs.SI_NAME, paramString);
    this.properties.setProperty(PropertyIDs.SI_DISABLED, paramBoolean);
  }

  /**
   * The name is only format-checked, while the ID is fully validated and stored whole, prefix
   * included.
   */
  void initExisting(String paramString1, String paramString2, boolean paramBoolean)
  {
    checkNameFormat(paramString1);
    validateAuthentication(paramString2);
    this.properties.setProperty(PropertyIDs.SI_NAME, paramString1);
    this.properties.setProperty(PropertyIDs.SI_ID, paramString2);
    this.properties.setProperty(PropertyIDs.SI_DISABLED, paramBoolean);
  }

  private void copyProperty(Integer paramInteger, IProperties paramIProperties)
  {
    // Properties absent here are left untouched in the target.
    IProperty localIProperty = this.properties.getProperty(paramInteger);
    if (localIProperty != null)
      paramIProperties.setProperty(paramInteger, localIProperty.getValue());
  }

  // Copies the alias values into the given properties and uses them from now on.
  @Override
  public void attachProperties(IProperties paramIProperties)
  {
    // The copies read from the old bag, so they must run before the field is switched; swapping
    // first would copy the target onto itself.
    copyProperty(PropertyIDs.ADM_ALIAS_NAME, paramIProperties);
    copyProperty(PropertyIDs.SI_NAME, paramIProperties);
    copyProperty(PropertyIDs.SI_ID, paramIProperties);
    copyProperty(PropertyIDs.SI_DISABLED, paramIProperties);
    this.properties = paramIProperties;
  }

  /**
   * Copies every entry of this alias into the target and overwrites values under the same keys.
   */
  public void copyProperties(IProperties paramIProperties)
  {
    ((Map)paramIProperties).putAll(this.properties);
  }

  public String getID()
  {
    Property localProperty = (Property)this.properties.getProperty(PropertyIDs.SI_ID);
    if (localProperty == null)
      throw new NullPointerException();
    String str = localProperty.getString();
    // Returns the text after the first colon: an ID "abc:123" gives "123"; with no colon, indexOf
    // gives -1 and the whole string comes back.
    int i = str.indexOf(":");
    return str.substring(i + 1);
  }

  public String getName()
  {
    Property localProperty = (Property)this.properties.getProperty(PropertyIDs.SI_NAME);
    log.assertNotNull(localProperty, "prop");
    return localProperty.getString();
  }

  public String getAuthentication()
  {
    // Parses the name, not the ID: "abc:x" gives "abc". A name without a colon would make
    // substring(0, -1) throw; checkNameFormat rules that out for names set by initNew or
    // initExisting.
    Property localProperty = (Property)this.properties.getProperty(PropertyIDs.SI_NAME);
    log.assertNotNull(localProperty, "prop");
    String str = localProperty.getString();
    int i = str.indexOf(":");
    return str.substring(0, i);
  }

  public int getType()
  {
    // Unlike validateAuthentication, this comparison ignores case, so "SECENTERPRISE:x" is type 0
    // and everything else is 1.
    return "secEnterprise".equalsIgnoreCase(getAuthentication()) ? 0 : 1;
  }

  public boolean isDisabled()
  {
    Property localProperty = (Property)this.properties.getProperty(PropertyIDs.SI_DISABLED);
    log.assertNotNull(localProperty, "prop");
    return localProperty.getBoolean();
  }

  public void setDisabled(boolean paramBoolean)
  {
    Boolean localBoolean = paramBoolean ? Boolean.TRUE : Boolean.FALSE;
    this.properties.setProperty(PropertyIDs.SI_DISABLED, localBoolean);
  }

  public int hashCode()
  {
    // Hashing by name keeps it consistent with equals and with the collection keyed on NAME_KEY.
    return getName().hashCode();
  }

  public boolean equals(Object paramObject)
  {
    if ((paramObject instanceof UserGroupAlias))
    {
      UserGroupAlias localUserGroupAlias = (UserGroupAlias)paramObject;
      return localUserGroupAlias.getName().equals(getName());
    }
    return false;
  }

  public String toString()
  {
    // A missing ID prints as null rather than calling getID, which would throw.
    return "ID=" + (this.properties.getProperty(PropertyIDs.SI_ID) != null ? getID() : null) + ", Authentication=" + getAuthentication() + ", Name=" + getName() + ",Type=" + getType() + ",Disabled=" + isDisabled();
  }
}
