package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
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
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/** This class models an alias used to map between an authentication scheme (such as Enterprise or NT)
 * and an external user name.
 */

class UserGroupAliasImpl implements IUserGroupAlias, SDKBindableItem
{
	private static final Logger2 logger = LoggerFactory.
			getLogger("com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAlias");

	static final Integer nameId = PropertyIDs.SI_NAME;


	private IProperties properties;
	protected ISecuritySession session;
	protected IPluginInfo []plugins;

	UserGroupAliasImpl(IProperties properties, ISecuritySession session)
	{
		this.properties = properties;
		this.session = session;
		this.plugins = null;
	}

	UserGroupAliasImpl(ISecuritySession session)
	{
		this.properties = new SDKPropertyBag();
		this.session = session;
		this.plugins = null;
	}

	void validateName(String name)
	{
		// verify the argument is not null
		if( name == null)
			throw new NullPointerException();
		// verify the string is not zero length
		if( name.length() == 0)
			throw new IllegalArgumentException();
		// verify that the name contains a ":" separating authentication and userName
		if( name.indexOf(":") == -1)
			throw new IllegalArgumentException(name);

	}

	void validateAuthentication(String name)
	{
		int index = name.indexOf(":");

		if(index == -1)
		    throw new IllegalArgumentException(name);

		String authentication = name.substring(0, index);

		// AliasType cannot be secEnterprise means we shouldn't be
		// adding a user to secEnterprise authentication
		if(authentication.compareTo("secEnterprise") == 0)
		    throw  new IllegalArgumentException(authentication);

        if (session == null) {
            // Without a session the authentication plugins cannot be checked
            return;
        }

		// First time around? Then we need to get list of plugins from service
		if(plugins == null)
		{
			try
			{
                IPluginMgr plugMgr =
				    (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", session);

				plugins = plugMgr.getPlugins("auth");//returns list of AuthType plugins
			}
			catch(SDKException ex)
			{
				// skip the check if the plugin list cannot be retrieved
				return;
			}
		}

		boolean found = false;

		for (int i = 0; i < plugins.length; i++)
		{
			if(authentication.compareTo(plugins[i].getProgID()) == 0)
			{
				found = true;
				break;
			}
		}

		if(!found)
			throw new IllegalArgumentException(name);
    }


	void initNewAlias(String name, boolean disabled)
	{
		// Use the name to create a valid Alias
        validateName(name);
		properties.setProperty(PropertyIDs.ADM_ALIAS_NAME, name);
		properties.setProperty(PropertyIDs.SI_NAME, name);
		properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
	}

	void initExistingAlias(String name, String ID, boolean disabled)
	{
		// For existing users, we don't allow null ID and null name
        validateName(name);
        validateAuthentication(ID);

        properties.setProperty(PropertyIDs.SI_NAME, name);
        properties.setProperty(PropertyIDs.SI_ID, ID);
        properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
	}
	// SDKBindableItem interface implementation
	/**
	 * Copies the current Alias properties into the given properties and uses them from now on.
	 * @param props The properties associated with an Alias object.
	 */
	public void attachProperties(IProperties props)
	{
		copyProperty(PropertyIDs.ADM_ALIAS_NAME, props);
		copyProperty(PropertyIDs.SI_NAME, props);
		copyProperty(PropertyIDs.SI_ID, props);
		copyProperty(PropertyIDs.SI_DISABLED, props);

		properties = props;
	}

	/**
	 * Copies the internal Alias properties to the specified IProperties object.
	 * @param props The IProperties object to store the Alias properties.
	 */
	public void copyPropertiesTo(IProperties props)
	{
		props.putAll(properties);
	}


	/**
	 * This method returns the InfoStore id of this Alias.
	 * @return the id of this alias.
	 * @throws NullPointerException if the alias is as a new alias with no previously assigned id.
	 */
	public String getID()
	{
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_ID);
		if( prop == null)
			throw new NullPointerException();
		String id = prop.getString();

		return id.substring(id.indexOf(":") + 1, id.length());
	}


	/**
	 * This method returns the name of this Alias.
	 * @return the name of this alias.
	 * @throws NullPointerException if the alias is as a new alias with no previously assigned name.
	 */
	public String getName()
	{
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
		logger.assertNotNull(prop,"prop");
		return prop.getString();
	}

	/**
	 * This method returns the authentication scheme of this Alias.
	 * @return the authentication scheme of this alias.
	 * @throws NullPointerException if the alias is as a new alias with no previously assigned name.
	 */
	public String getAuthentication()
	{
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
		logger.assertNotNull(prop,"prop");
		String id = prop.getString();
		return  id.substring(0, id.indexOf(":"));
	}

	/**
	* This method returns the type of this Alias.
	* @return 0 for a secEnterprise alias, 1 otherwise.
	*/
	public int getType()
	{
		if ("secEnterprise".equalsIgnoreCase(getAuthentication()))
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	/**
	* This method returns whether this Alias is disabled or not.
	* @return true or false
	*/
	public boolean isDisabled()
	{
		Property prop = (Property) properties.getProperty(PropertyIDs.SI_DISABLED);
		logger.assertNotNull(prop,"prop");
		return prop.getBoolean();
	}

	/**
	* This method is used to set whether this Alias disabled or not.
	* @param  disabled,true to set it disabled, false for enabled.
	*/
	public void setDisabled(boolean disabled)
	{
	    Boolean flag = disabled ? Boolean.TRUE : Boolean.FALSE;

	    properties.setProperty(PropertyIDs.SI_DISABLED, flag);
	}

	/** Return the hashCode for this object to facilitate use in hash tables.
	 * @return The hashCode value for this object
	 */
	public int hashCode()
	{
		return getName().hashCode();
	}

	/**
	 * This method tests this Alias for equality to the object parameter.
	 * @param obj the object to be tested.
	 * @return true if the alias's name is the same or false otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof UserGroupAliasImpl)
		{
			UserGroupAliasImpl alias = (UserGroupAliasImpl)obj;
			return (alias.getName()).equals(getName());
		}
		else
			return false;
	}

    /**
     * Returns a String representation of the object's state
     */
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("ID=");
		b.append( properties.getProperty(PropertyIDs.SI_ID) == null ? null : getID()) ;
		b.append(", Authentication=");
		b.append( getAuthentication());
		b.append(", Name=");
		b.append( getName());
		b.append(",Type=");
		b.append( getType());
		b.append(",Disabled=");
		b.append( isDisabled());
		return b.toString();
	}

    private void copyProperty(Integer id, IProperties props)
    {
        IProperty p = properties.getProperty(id);

        if (p != null)
        {
            props.setProperty(id, p.getValue());
        }
    }
}
