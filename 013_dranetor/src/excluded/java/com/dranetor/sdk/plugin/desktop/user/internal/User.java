/*
 * Models a user as a system info object whose settings all live in its property store. initialize
 * seeds defaults for the password flags and e-mail, and the typed getters and setters each read or
 * write one property. prepareCommit rejects a contradictory pair of password flags before a save.
 * Groups and aliases are exposed as views created on first access and cached per object. Profile
 * strings live in a nested container that is created on the first write.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.GroupAssociates;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

class User extends AbstractInfoObject implements IUser
{
    private static final Logger2 LOG = LoggerFactory.getLogger(User.class.getName());
    private Set groups;
    private IUserAliases aliases;

    /**
     * initialize stores this value as SI_PARENTID.
     */
    public static final Integer PARENT_ID = new Integer(19);

    public void initialize(ISecuritySession secSession, IInfoObjects parent, ObjectID_Ex objInfoEx,
            short location)
    {
        super.initialize(secSession, parent, objInfoEx, location);

        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);

        // Seeds an empty new password through the administrator path, which leaves the old
        // password unset.
        setNewPassword("");
        setPasswordExpiryAllowed(true);
        // Forcing a change while allowing changes is a combination prepareCommit accepts, so these
        // defaults never trip its check.
        setPasswordToChangeAtNextLogon(true);
        setPasswordChangeAllowed(true);
        setEmailAddress("");
    }

    public void prepareCommit() throws SDKException
    {
        // The parent's commit preparation runs first, and the password check below only runs if it
        // returns normally.
        super.prepareCommit();

        IProperty forcePasswordProp = getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE);
        IProperty allowChangePasswordProp = getProperty(PropertyIDs.SI_CHANGEPASSWORD);
        // If either flag is absent the check is skipped, so only an object that holds both flags
        // can fail here.
        if ((forcePasswordProp != null) && (allowChangePasswordProp != null) )
        {
            boolean forcePassword = ((Boolean)forcePasswordProp.getValue()).booleanValue();
            boolean allowChangePassword = ((Boolean)allowChangePasswordProp.getValue()).booleanValue();
            // Example: force change true with change allowed false throws ContradictingValues,
            // while true/true, false/true and false/false all pass.
            if (forcePassword && !allowChangePassword) {
                throw new SDKRuntimeException.ContradictingValues(PropertyIDs.SI_FORCE_PASSWORD_CHANGE,"true",
                                                       PropertyIDs.SI_CHANGEPASSWORD,"false");
            }
        }

    }

    /**
     * Retrieves the user's full name
     */
    public String getFullName() throws SDKException
    {
        IProperty prop = getProperty(PropertyIDs.SI_USERFULLNAME);
        if (prop != null) {
            return (String) prop.getValue();
        }

        throw new SDKException.PropertyNotFound(PropertyIDs.SI_USERFULLNAME);
    }

    /**
     * Sets the user's full name
     */
    public void setFullName(String fullName)
    {
        setProperty(PropertyIDs.SI_USERFULLNAME, fullName);
    }

    /**
     * Returns the state of whether password expiry is allowed or not.
     */
    public boolean isPasswordExpiryAllowed()
    {
        // Casts the stored value straight to Boolean; initialize writes this flag as true, so a
        // freshly initialized user reads true.
        return ((Boolean)getProperty(PropertyIDs.SI_PASSWORDEXPIRE).getValue()).booleanValue();
    }

    /**
     * Sets the setting of whether password expiry is allowed or not.
     */
    public void setPasswordExpiryAllowed(boolean value)
    {
        Boolean objVal = Boolean.FALSE;
        if (value) objVal = Boolean.TRUE;
        setProperty(PropertyIDs.SI_PASSWORDEXPIRE, objVal);
    }

    /**
     * Gets the setting of whether the password should be changed at the next logon.
     */
    public boolean isPasswordToChangeAtNextLogon()
    {
        return ((Boolean)getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE).getValue()).booleanValue();
    }

    /**
     * Sets the setting of whether the password should be changed at the next logon.
     */
    public void setPasswordToChangeAtNextLogon(boolean value)
    {
        setProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE, value ? Boolean.TRUE : Boolean.FALSE);

    }

    public boolean isPasswordChangeAllowed()
    {
        return ((Boolean)getProperty(PropertyIDs.SI_CHANGEPASSWORD).getValue()).booleanValue();
    }

    public void setPasswordChangeAllowed(boolean value)
    {
        setProperty(PropertyIDs.SI_CHANGEPASSWORD,  value ? Boolean.TRUE : Boolean.FALSE);
    }

    public int getConnection()
    {
        IProperty connProp = getProperty(PropertyIDs.SI_NAMEDUSER);
        // A missing property and a stored false both give CONCURRENT, and only a stored true gives
        // NAMED.
        Boolean conn = (connProp == null) ? null : ((Boolean)connProp.getValue());
        if (conn != null && conn.booleanValue()) {
            return NAMED;
        } else {
            return CONCURRENT;
        }
    }

    public void setConnection(int conn)
    {
        if (conn == NAMED) {
            setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.TRUE);
        } else if (conn == CONCURRENT) {
            setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.FALSE);
        } else {
            // Any value other than NAMED (0) or CONCURRENT (1) only reaches the logger assertion
            // and writes nothing to SI_NAMEDUSER.
            LOG.assertTrue( false, "Assertion failed" );
        }
    }

    public void changePassword(String oldPassword, String newPassword)
    {
        // Both passwords are only staged as properties, and nothing here compares the old password
        // with the current one.
        setProperty(PropertyIDs.ADM_OLD_PASSWORD, oldPassword);
        setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
    }

    public void setNewPassword(String newPassword)
    {
        // Passing oldPassword as null implies that this is the administrator in action setting a new password for a
        // user
        setProperty(PropertyIDs.ADM_OLD_PASSWORD, null);
        setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
    }

    public synchronized Set getGroups()
    {
        if (groups == null)
        {
            // Created once, under the object's lock, over the same property store, so every caller
            // shares one set.
            groups = new GroupAssociates(2,properties());
        }
        return groups;
    }


    public String getProfileString(String key) throws SDKException
    {
        // Profile strings sit two levels deep: the key is looked up inside the nested container
        // held by SI_DATA.
        IProperty srcProp = getProperty(PropertyIDs.SI_DATA);
        if (srcProp != null)
        {
            IProperties props = (IProperties)srcProp.getValue();
            IProperty prop = props.getProperty(key);
            if (prop != null) {
                return (String)prop.getValue();
            }
            // The two failures name different things: a missing key reports the key itself, while
            // a missing container reports SI_DATA.
            throw new SDKException.PropertyNotFound(key);
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_DATA);
    }

    public void setProfileString(String key, String value)
    {
        IProperty srcProp = getProperty(PropertyIDs.SI_DATA);
        if (srcProp == null)
        {
            // The container is created on the first write, so getProfileString fails with SI_DATA
            // until setProfileString has run at least once.
            srcProp = properties().add(PropertyIDs.SI_DATA,null, 134217728);
        }
        com.dranetor.sdk.properties.IProperties props = (IProperties)srcProp.getValue();
        // Entries are added with flag 0, unlike the container itself.
        props.add(key, value, 0);
    }

    public synchronized IUserAliases getAliases()
    {
        if (aliases == null) {

            // Casts properties() to the raw PropertyBag, so this method relies on the store being
            // a PropertyBag.
            PropertyBag aliasPB = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_ALIASES);
            if (aliasPB == null)
            {
                // A user with no aliases gets an empty SI_ALIASES bag added on first access, and
                // that bag becomes part of its properties.
                aliasPB = ((PropertyBag) properties()).addItem(PropertyIDs.SI_ALIASES, null, 134217728)
                        .getPropertyBag();
            }
            // The collection shares this user's session, which each alias it creates uses to check
            // authentication plugins.
            aliases = new UserAliasCollection(aliasPB, getSession());
        }
        return aliases;
    }

    public String getEmailAddress() throws SDKException
    {
        // Throws rather than returning null when the address is absent; initialize writes the
        // empty string, so a user initialized here has the property.
        IProperty prop = getProperty(PropertyIDs.SI_EMAIL_ADDRESS);
        if (prop != null) {
            return (String) prop.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_EMAIL_ADDRESS);
    }

    public void setEmailAddress(String email)
    {
        setProperty(PropertyIDs.SI_EMAIL_ADDRESS, email);
    }
}
