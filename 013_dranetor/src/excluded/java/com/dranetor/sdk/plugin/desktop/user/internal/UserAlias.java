/*
 * Holds one user alias as properties: SI_NAME, SI_DISABLED, SI_ID (split at its first colon into
 * authentication and ID), and ADM_ALIAS_NAME when created by initNew. An alias is either built
 * empty and then filled through initFromIds or initNew, which validate first, or wrapped around an
 * existing bag. Validating the authentication part can query the plugin manager through the
 * session, and the plugin list is cached on the alias. Equality and hashing use only the name.
 * bindProperties moves the values into another bag, which then replaces the current one.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.user.IUserAlias;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.IPropertiesBindable;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * A single user alias backed by a property bag.
 */
class UserAlias implements IUserAlias, IPropertiesBindable
{
    private static final Logger2 LOG = LoggerFactory.getLogger(UserAlias.class.getName());

    /**
     * UserAliasCollection hands this property ID to its set base class; it is the same SI_NAME
     * that equals and hashCode compare.
     */
    static final Integer NAME_ID = PropertyIDs.SI_NAME;

    private IProperties properties;
    protected ISecuritySession session;
    /**
     * Authentication plugins fetched on the first validation that has a session, then reused; null
     * means they have not been fetched yet.
     */
    protected IPluginInfo[] plugins;

    UserAlias(ISecuritySession session)
    {
        // Starts from an empty bag that initFromIds or initNew fills.
        properties = new SDKPropertyBag();
        this.session = session;
        this.plugins = null;
    }

    UserAlias(IProperties bag, ISecuritySession session)
    {
        properties = bag;
        this.session = session;
        this.plugins = null;
    }


    /**
     * Traced: null throws NullPointerException; "" and "abc" throw IllegalArgumentException;
     * "secEnterprise:x" throws with the prefix as the message; "abc:x" passes. The prefix
     * comparison is case-sensitive.
     */
    void validateAliasName(String id) {

        if (id == null)
            throw new NullPointerException();

        if (id.length() == 0)
            throw new IllegalArgumentException(id);

        int sep = id.indexOf(":");
        if (sep == -1)
                    throw new IllegalArgumentException(id);

        String authentication = id.substring(0, sep);
        if (authentication.compareTo("secEnterprise") == 0) {
            throw new IllegalArgumentException(authentication);
        }
    }

    /**
     * Runs the same colon and prefix checks on the authentication string. Only when a session
     * exists does it also require the prefix to exactly match the prog ID of an authentication
     * plugin; without a session the format checks are all it does.
     */
    void validateAuthPlugin(String authentication) {

        int sep = authentication.indexOf(":");
        if (sep == -1)
            throw new IllegalArgumentException(authentication);

        String desktopAuth = authentication.substring(0, sep);
        if (desktopAuth.compareTo("secEnterprise") == 0) {
            throw new IllegalArgumentException(desktopAuth);
        }

        ISecuritySession session = this.session;
        if (session != null) {
            IPluginInfo[] plugins = this.plugins;
            // The plugin list is fetched once per alias; a failed fetch is not cached, so the next
            // call tries again.
            if (plugins == null) {
                try {
                    // Any SDKException from the lookup becomes an IllegalArgumentException that
                    // carries the full authentication string.
                    IPluginMgr pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr()
                            .getOCCAFactory("PluginDistribution").makeOCCA("",session);
                    plugins = pluginMgr.getPlugins("auth");
                    this.plugins = plugins;
                } catch (SDKException ex) {
                    // Plugin list unavailable: the authentication type cannot be verified.
                    throw new IllegalArgumentException(authentication);
                }
            }

            boolean findAuth = false;
            // A linear, case-sensitive scan, so an empty plugin list rejects every authentication.
            for (int i = 0; i < plugins.length; i++) {
                if (desktopAuth.compareTo(plugins[i].getProgID()) == 0) {
                    findAuth = true;
                    break;
                }
            }

            if (!findAuth) {
                throw new IllegalArgumentException(authentication);
            }
        }

    }

    void validateAliasAndPlugin(String id, String authentication) {
        validateAliasName(id);
        validateAuthPlugin(authentication);
    }


    /**
     * Validates before writing anything, so a rejected pair leaves the bag untouched. The id goes
     * into SI_NAME and the authentication into SI_ID, and both must contain a colon.
     */
    void initFromIds(String id, String authentication, boolean disabled) {

        validateAliasAndPlugin(id, authentication);

        properties.setProperty(PropertyIDs.SI_NAME, id);
        properties.setProperty(PropertyIDs.SI_ID, authentication);
        properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    /**
     * Unlike initFromIds, no plugin check runs; the name is stored as both ADM_ALIAS_NAME and
     * SI_NAME, and SI_ID stays unset.
     */
    void initNew(String name, boolean disabled)
    {
        validateAliasName(name);

        properties.setProperty(PropertyIDs.ADM_ALIAS_NAME, name);
        properties.setProperty(PropertyIDs.SI_NAME, name);
        properties.setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    public void bindProperties(IProperties pb)
    {
        // un-bind existing properties and copy the property values over
        copyProperty(PropertyIDs.SI_NAME, pb);
        copyProperty(PropertyIDs.SI_ID, pb);
        copyProperty(PropertyIDs.SI_DISABLED, pb);
        copyProperty(PropertyIDs.ADM_ALIAS_NAME, pb);
        // The switch must come after the copies, which read from the old bag; properties absent
        // there are not copied, so pb keeps whatever it already had for them.
        properties = pb;
    }

    public void copyPropertiesTo(IProperties dest)
    {
        // Copies every entry of the current bag, not only the four alias properties.
        dest.putAll(properties);
    }

    public String getID()
    {
        Property prop = (Property) properties.getProperty(PropertyIDs.SI_ID);
        LOG.assertNotNull(prop, "prop");
        String idStr = prop.getString();
        int sep = idStr.indexOf(":");
        // Keeps the text after the first colon, so "abc:123" yields "123"; with no colon, indexOf
        // gives -1 and the whole string comes back.
        String id = idStr.substring(sep + 1);
        return id;
    }

    public String getName()
    {
        Property prop = (Property) properties.getProperty(PropertyIDs.SI_NAME);
        LOG.assertNotNull(prop, "prop");

         return prop.getString();
    }

    public String getAuthentication()
    {
        Property prop = (Property) properties.getProperty(PropertyIDs.SI_ID);
        LOG.assertNotNull(prop, "prop");

        String idStr = prop.getString();
        int sep = idStr.indexOf(":");
        // Keeps the text before the first colon, so "abc:123" yields "abc".
        String authentication = idStr.substring(0, sep);

        return authentication;
    }

    public int getType()
    {
        // 0 for enterprise authentication, 1 for any other
        if ("secEnterprise".equalsIgnoreCase(getAuthentication()))
            return 0;
        // This comparison ignores case, unlike the prefix checks in validation.
        return 1;
    }

    public boolean isDisabled()
    {
        Property prop  = (Property) properties.getProperty(PropertyIDs.SI_DISABLED);
        LOG.assertNotNull(prop, "prop");

        return prop.getBoolean();
    }

    public void setDisabled(boolean disabled)
    {
        Boolean val = Boolean.FALSE;
        if (disabled) val = Boolean.TRUE;
        properties.setProperty(PropertyIDs.SI_DISABLED, val);
    }

    /**
     * Hashing and equality use only SI_NAME, so two aliases with the same name but different
     * authentication or disabled state are equal.
     */
    public int hashCode() {
        return getName().hashCode();
    }

    public boolean equals(Object right) {
        if (right instanceof UserAlias) {
             UserAlias r = (UserAlias)right;
             return r.getName().equals( getName() );
        } else {
            return false;
        }
    }

    public String toString()
    {
        // Calls every getter, so SI_ID, SI_NAME and SI_DISABLED all need to be present.
        StringBuffer buf = new StringBuffer();
            buf.append("ID=");
            buf.append(getID());
            buf.append(", Authentication=");
            buf.append(getAuthentication());
            buf.append(", Name=");
            buf.append(getName());
            buf.append(",Type=");
            buf.append(getType());
            buf.append(",Disabled=");
            buf.append(isDisabled());

        return buf.toString();
    }

    private void copyProperty(Integer propID, IProperties pb)
    {
        IProperty src = properties.getProperty(propID);
        // Copies only when the source has the property; if it is missing, pb's entry stays as it
        // is.
        if (src != null)
        {
            pb.setProperty(propID, src.getValue());
        }
    }
}
