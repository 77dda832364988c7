package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.user.IUserAlias;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * One alias of a user, backed by a property bag. A new alias keeps its values in a bag of its own
 * until UserAliases attaches it to an entry of the user's SI_ALIASES array. SI_NAME holds the alias
 * name, SI_ID the alias id "authentication:account".
 */
class UserAlias implements IUserAlias, SDKBindableItem
{
    /** The property by which UserAliases finds an alias: its name. */
    static final Integer KEY_ID = PropertyIDs.SI_NAME;

    private static final String ENTERPRISE = "secEnterprise";

    private IProperties m_properties;
    private final ISecuritySession m_session;
    /** The authentication plug-ins, looked up once. */
    private IPluginInfo[] m_plugins;

    UserAlias(ISecuritySession session)
    {
        m_properties = new SDKPropertyBag();
        m_session = session;
    }

    UserAlias(IProperties bag, ISecuritySession session)
    {
        m_properties = bag;
        m_session = session;
    }

    /**
     * An alias of an account that already exists in a third-party authentication plug-in.
     *
     * @param name the alias name, "authentication:account"
     * @param id the alias id, "authentication:account", of a plug-in the system knows
     * @throws IllegalArgumentException when the name or id is not of that form, names the
     *         enterprise authentication, or the plug-in is unknown
     */
    void initialize(String name, String id, boolean disabled)
    {
        validateName(name);
        validateAuthentication(id);
        m_properties.setProperty(PropertyIDs.SI_NAME, name);
        m_properties.setProperty(PropertyIDs.SI_ID, id);
        m_properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    void initialize(String name, String id, boolean disabled, String emailAddress)
    {
        initialize(name, id, disabled);
        m_properties.setProperty(PropertyIDs.SI_EMAIL_ADDRESS, emailAddress);
    }

    /**
     * A new account; the server gives it its id when the user is committed.
     */
    void initialize(String name, boolean disabled)
    {
        // only the form "authentication:account" is checked: a new account is an enterprise one
        authenticationOf(name);
        m_properties.setProperty(PropertyIDs.ADM_ALIAS_NAME, name);
        m_properties.setProperty(PropertyIDs.SI_NAME, name);
        m_properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    void initialize(String name, boolean disabled, String emailAddress)
    {
        initialize(name, disabled);
        m_properties.setProperty(PropertyIDs.SI_EMAIL_ADDRESS, emailAddress);
    }

    private static String authenticationOf(String value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
        int sep = value.indexOf(':');
        if (value.length() == 0 || sep == -1)
        {
            throw new IllegalArgumentException(value);
        }
        return value.substring(0, sep);
    }

    private static void validateName(String name)
    {
        String authentication = authenticationOf(name);
        if (ENTERPRISE.equals(authentication))
        {
            throw new IllegalArgumentException(authentication);
        }
    }

    private void validateAuthentication(String id)
    {
        String authentication = authenticationOf(id);
        if (ENTERPRISE.equals(authentication))
        {
            throw new IllegalArgumentException(authentication);
        }
        if (m_session == null)
        {
            return;
        }
        if (m_plugins == null)
        {
            try
            {
                IPluginMgr pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr()
                        .getOCCAFactory("PluginDistribution").makeOCCA("", m_session);
                m_plugins = pluginMgr.getPlugins("auth");
            }
            catch (SDKException ex)
            {
                // the authentication cannot be checked without the plug-in list
                throw new IllegalArgumentException(id);
            }
        }
        for (int i = 0; i < m_plugins.length; i++)
        {
            if (authentication.equals(m_plugins[i].getProgID()))
            {
                return;
            }
        }
        throw new IllegalArgumentException(id);
    }

    /**
     * Copies the values set so far into the entry of the aliases array and works on it from then on.
     */
    public void attachProperties(IProperties properties)
    {
        copyProperty(PropertyIDs.SI_NAME, properties);
        copyProperty(PropertyIDs.SI_ID, properties);
        copyProperty(PropertyIDs.SI_DISABLED, properties);
        copyProperty(PropertyIDs.ADM_ALIAS_NAME, properties);
        copyProperty(PropertyIDs.SI_EMAIL_ADDRESS, properties);
        m_properties = properties;
    }

    private void copyProperty(Integer id, IProperties dest)
    {
        Property prop = (Property) m_properties.getProperty(id);
        if (prop != null)
        {
            dest.setProperty(id, prop.getValue());
        }
    }

    private String string(Integer id)
    {
        Property prop = (Property) m_properties.getProperty(id);
        return (prop == null) ? null : prop.getString();
    }

    /**
     * @return the account part of the alias id, "" before the server has given a new alias its id
     */
    public String getID()
    {
        String id = string(PropertyIDs.SI_ID);
        if (id == null)
        {
            return "";
        }
        return id.substring(id.indexOf(':') + 1);
    }

    public String getName()
    {
        return string(PropertyIDs.SI_NAME);
    }

    public String getAuthentication()
    {
        String id = string(PropertyIDs.SI_ID);
        if (id == null)
        {
            // a new alias is an enterprise account
            return ENTERPRISE;
        }
        return authenticationOf(id);
    }

    public int getType()
    {
        return ENTERPRISE.equalsIgnoreCase(getAuthentication()) ? 0 : 1;
    }

    public boolean isDisabled()
    {
        Property prop = (Property) m_properties.getProperty(PropertyIDs.SI_DISABLED);
        return prop != null && prop.getBoolean();
    }

    public void setDisabled(boolean disabled)
    {
        m_properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    public void setEmailAddress(String emailAddress)
    {
        m_properties.setProperty(PropertyIDs.SI_EMAIL_ADDRESS, emailAddress);
    }

    public int hashCode()
    {
        String name = getName();
        return (name == null) ? 0 : name.hashCode();
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof UserAlias))
        {
            return false;
        }
        String name = getName();
        return name != null && name.equals(((UserAlias) other).getName());
    }

    public String toString()
    {
        return "ID=" + getID() + ", Authentication=" + getAuthentication() + ", Name=" + getName()
                + ",Type=" + getType() + ",Disabled=" + isDisabled();
    }
}
