/*
 * Holds one user's identity for a session. Name, description, numeric ID and authentication method
 * come from a supplied property set or, when none is given, from a single GetUserInfo call on the
 * server. Password expiry, locale and time zone are read from the server on first use and then
 * cached, unless the property set already supplied them; each setter updates the cached value and
 * writes the matching profile string. Profile strings, also exposed as secondary credentials, go
 * to the server on every call and are not cached. Server calls go through a ManagedSession built
 * on the session's managed service, and framework errors are mapped to SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class UserInfoImpl implements IUserInfo
{
    private static final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.UserInfo");
    // managed service of the session
    private IManagedService managedService;
    // primary session ref
    private Session session;

    private String userName;
    private String userDesc;
    private int userId;
    private String authenMethod;
    /**
     * Marks locale and time zone as not yet read; setLocale also treats it as the mapper's result
     * for a locale it cannot map.
     */
    private static final int unsetValue = -1;
    /**
     * Integer.MIN_VALUE marks the expiry as not yet fetched.
     */
    private int passwordExpiry = Integer.MIN_VALUE;
    /**
     * Holds unsetValue, the mapper's user-default marker, or a locale ID.
     */
    private int locale = unsetValue;
    private int timeZone = unsetValue;
    /**
     * Maps a kind string to an object ID; it stays the shared empty map unless the property set
     * carries collateral IDs.
     */
    private Map collateralIds = Collections.EMPTY_MAP;
    /**
     * Profile key under which the locale ID is stored as a decimal string.
     */
    private static final String localeProperty = PropertyIDs.idToName(PropertyIDs.SI_LOCALE);
    
    
    
    public UserInfoImpl(IManagedService mgdSvc, IProperties properties) throws SDKException
    {
        managedService = mgdSvc;
        // The session must exist before loadProperties runs, because without properties that
        // method calls GetUserInfo.
        session = new ManagedSession(managedService);
        loadProperties(properties);
    }

    /**
     * get the authen method
     * (exception is not useful here - but required by interface)
     */
    public String getAuthenMethod() throws SDKException
    {
        return authenMethod;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getPasswordExpiry()
     */
    synchronized public long getPasswordExpiry() throws SDKException
    {
        // Fetched once and cached, so later calls return the same number even if the server value
        // changes; only the logger assertion checks the result code.
        if (passwordExpiry == Integer.MIN_VALUE)
        {
            try
            {
                IntHolder expiry = new IntHolder();
                int result = ((SessionOperations) session).GetPasswordExpiry(expiry);
                logger.assertTrue(result == 0, "Assertion failed");
                passwordExpiry = expiry.value;
            }
            catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse t)
            {
                throw SDKException.map(t);
            }
        }
        return passwordExpiry;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setPassword(String, String) 
     */
    public void setPassword(String newPw, String oldPw) throws SDKException
    {
        try
        {
            int result = ((SessionOperations) session).ChangePassword(newPw, oldPw);
            logger.assertTrue(result == 0, "Assertion failed");
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse t)
        {
            throw SDKException.map(t);
        }
    }

    /**
     * Reads from the server on every call with no caching; only the logger assertion checks the
     * result code.
     */
    public String getProfileString(String key) throws SDKException
    {
        try
        {
            StringHolder value = new StringHolder();
            int result = ((SessionOperations) session).GetSecondaryCredential(key, value);
            logger.assertTrue(result == 0, "Assertion failed");
            return value.value;
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse t)
        {
            throw SDKException.map(t);
        }
    }

    public void setProfileString(String key, String value) throws SDKException
    {
        try
        {
            int result = ((SessionOperations) session).SetSecondaryCredential(key, value);
            logger.assertTrue(result == 0, "Assertion failed");
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse t)
        {
            throw SDKException.map(t);
        }
    }

    public String getSecondaryCredential(String key) throws SDKException
    {
        return getProfileString(key);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setSecondaryCredential(String, String)
    */
    public void setSecondaryCredential(String key, String value) throws SDKException
    {
        setProfileString(key, value);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getUserDesc()
     */
    public String getUserDesc() throws SDKException
    {
        return userDesc;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getUserID()
     */
    public int getUserID() throws SDKException
    {
        return userId;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getUserName()
     */
    public String getUserName() throws SDKException
    {
        return userName;
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#isUserDefaultLocale()
     */
    synchronized public boolean isUserDefaultLocale() throws SDKException
    {
        // The first call reads the stored locale profile string: null or empty means the user
        // default, and anything else is parsed as a decimal ID.
        if (locale == unsetValue)
        {
            String localeStr = this.getProfileString(localeProperty);
            if ((null == localeStr) || (0 == localeStr.length()))
            {
                this.locale = com.dranetor.celib.intl.LocaleMapper.USER_DEFAULT_LOCALE;
            }
            else
            {
                this.locale = Integer.parseInt(localeStr);
            }
        }

        // Compares the cached int with the marker's int value.
        return (this.locale == com.dranetor.celib.intl.LocaleMapper.USER_DEFAULT_LOCALE.intValue());
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#setUserDefaultLocale()
     */
    synchronized public void setUserDefaultLocale() throws SDKException
    {
        // Cache and server both hold the marker afterwards, so isUserDefaultLocale returns true
        // without another read.
        locale = com.dranetor.celib.intl.LocaleMapper.USER_DEFAULT_LOCALE;
        this.setProfileString(localeProperty, com.dranetor.celib.intl.LocaleMapper.USER_DEFAULT_LOCALE.toString());
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#getLocale()
     */
    synchronized public Locale getLocale() throws SDKException
    {
        // isUserDefaultLocale also loads the value while it is still unset, so this works on a
        // fresh object.
        if (this.isUserDefaultLocale())
        {
            // A user-default setting has no concrete locale, so it is reported as a missing
            // property.
            throw new SDKException.PropertyNotFound(localeProperty);
        }
        else
        {
            return com.dranetor.celib.intl.LocaleMapper.toLocale(locale);
        }
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#setLocale(Locale)
     */
    synchronized public void setLocale(Locale locale) throws SDKException
    {
        int newLocale = com.dranetor.celib.intl.LocaleMapper.toLocaleID(locale);

        // The mapper yields unsetValue for a locale it cannot map; such a locale is rejected and
        // nothing is stored.
        if (newLocale == unsetValue)
        {
            throw new SDKException.InvalidArg(locale.toString());
        }

        this.locale = newLocale;
        this.setProfileString(localeProperty, new Integer(newLocale).toString());
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#getTimeZone()
     */
    synchronized public TimeZone getTimeZone() throws SDKException
    {
        // A missing or empty profile value means time zone ID 0. A non-numeric value raises
        // UnexpectedValue and leaves the field unset, so the next call reads the server again.
        if (timeZone == unsetValue)
        {
            String tzStr = this.getProfileString(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE));
            if ((null == tzStr) || (0 == tzStr.length()))
            {
                this.timeZone = 0;
            }
            else
            {
                try
                {
                    this.timeZone = Integer.parseInt(tzStr);
                }
                catch (NumberFormatException nfe)
                {
                    throw new SDKException.UnexpectedValue(PropertyIDs.SI_TIMEZONE, tzStr);
                }
            }
        }

        return com.dranetor.celib.intl.TimeZoneMapper.toTimeZone(this.timeZone);
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#setTimeZone(TimeZone)
     */
    synchronized public void setTimeZone(TimeZone timeZone) throws SDKException
    {
        // The mapped ID is cached and written as a decimal string under the time zone key.
        int newTimeZone = com.dranetor.celib.intl.TimeZoneMapper.toTimeZoneID(timeZone);

        this.timeZone = newTimeZone;
        this.setProfileString(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE), new Integer(newTimeZone).toString());
    }

    /*
     * @see com.dranetor.sdk.occa.security.IUserInfo#getPersonalObjectID(String)
     */
    public int getPersonalObjectID(String kind) throws SDKException
    {
        // An unknown kind raises InvalidArg rather than returning a default.
        Integer id = (Integer) collateralIds.get(kind);

        if (id == null)
        {
            throw new SDKException.InvalidArg(kind);
        }
        return id.intValue();
    }

    /**
     * With a property set, each value present overwrites its field. Absent name, description, ID
     * and authentication method stay null or 0, and an absent expiry stays at Integer.MIN_VALUE so
     * getPasswordExpiry fetches it later. Without a property set, the four identity fields come
     * from the server.
     */
    protected void loadProperties(IProperties properties) throws SDKException
    {
        // take the properties passed;
        // either they will be used or
        // re-acquired
        if (properties != null)
        {
            Object prop = getPropertyValue(properties, PropertyIDs.SI_USERNAME);
            if (prop != null)
            {
                userName = (String) prop;
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_DESCRIPTION);
            if (prop != null)
            {
                userDesc = (String) prop;
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_USERID);
            if (prop != null)
            {
                // The user ID arrives as a string in the property set and is parsed as decimal.
                userId = Integer.parseInt((String) prop);
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_AUTHEN_METHOD);
            if (prop != null)
            {
                authenMethod = (String) prop;
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_PASSWORD_EXPIRY);
            if (prop != null)
            {
                // These casts require the expiry, locale and time zone properties to hold Integer
                // objects.
                passwordExpiry = ((Integer) prop).intValue();
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_LOCALE);
            if (prop != null)
            {
                locale = ((Integer) prop).intValue();
            }
            else
            {
                // An absent locale becomes the user-default marker, not unsetValue, so
                // isUserDefaultLocale will not query the server.
                locale = com.dranetor.celib.intl.LocaleMapper.USER_DEFAULT_LOCALE;
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_TIMEZONE);
            if (prop != null)
            {
                timeZone = ((Integer) prop).intValue();
            }
            else
            {
                // Likewise, an absent time zone becomes 0 with no server read.
                timeZone = 0;
            }
            prop = getPropertyValue(properties, PropertyIDs.SI_COLLATERAL_IDS);
            if (prop != null)
            {
                // Each element read through the array helper is a bag holding a kind string and an
                // ID item.
                PropertyArrayHelper arrayHelper = new PropertyArrayHelper((com.dranetor.celib.properties.PropertyBag)prop, PropertyIDs.SI_TOTAL);
                Iterator it = arrayHelper.iterator();
                collateralIds = new HashMap(arrayHelper.size());
                while (it.hasNext())
                {
                    PropertyBag nextProps = (com.dranetor.celib.properties.PropertyBag) it.next();
                    // A repeated kind overwrites the earlier entry, so the last element wins.
                    collateralIds.put(nextProps.getString(PropertyIDs.SI_KIND), nextProps.getItem(PropertyIDs.SI_ID).getValue());
                }
            }
        }
        else
        {

            try
            {
                StringHolder username = new StringHolder();
                StringHolder desc = new StringHolder();
                StringHolder id = new StringHolder();
                StringHolder authentication = new StringHolder();
                // Locale, time zone and collateral IDs are not filled on this path; the first two
                // are read lazily later, and getPersonalObjectID rejects every kind.
                int result = ((SessionOperations) session).GetUserInfo(username, desc, id, authentication);
                logger.assertTrue(result == 0, "Assertion failed");
                userName = username.value;
                userDesc = desc.value;
                // The first character of the ID string is dropped and Integer.decode reads the
                // rest, so a remainder with a leading 0 is read as octal and one starting with 0x
                // or # as hexadecimal.
                userId = Integer.decode(id.value.substring(1)).intValue();
                authenMethod = authentication.value;
            }
            catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse t)
            {
                throw SDKException.map(t);
            }
        }

    }


    private Object getPropertyValue(IProperties properties, Integer id)
    {
        // Returns null when the property is absent, which lets loadProperties keep its defaults.
        IProperty prop = properties.getProperty(id);
        return (prop == null) ? null : prop.getValue();
    }

    public String toString()
    {
        return "(UserInfo: username=" + userName + ",userID=" + userId + ",userDesc=" + userDesc + ",auth=" + authenMethod + ")";
    }

}
