/*
 * Holds the identity and preferences of a logged-on user, and reads or writes them on the server
 * through a session proxy built on the given managed service. The constructor fills name,
 * description, ID, authentication method, password expiry, locale, viewing locale, time zone and
 * per-kind object IDs from the logon property bag. It asks the server for the identity fields only
 * when the bag is null or carries none of them. Password expiry, locale, viewing locale and time
 * zone are cached in fields whose sentinel values mark them as unknown, and synchronized getters
 * fetch them from the user's profile strings on first use. The locale and time-zone setters update
 * the cache and then write the profile string, and updateLogonInfoBag copies the cached
 * preferences back into a logon bag.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.conversion.TimeZoneConversion;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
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

class UserInfo implements IUserInfo
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.UserInfo");

    private IManagedService m_handler;

    /**
     * Remote session proxy; every server call in this class goes through it, including password,
     * profile strings and user info.
     */
    private Session m_sessionStub;

    private String m_userName;

    private String m_userDesc;

    private int m_userID;

    private String m_auth;

    /**
     * Sentinel for the locale and time-zone fields; a field holding -1 is fetched from the profile
     * on the next getter call.
     */
    static final int UNDEF = -1;

    /**
     * Marker for an unset viewing locale. getPreferredViewingLocale compares the field by
     * reference against this constant, so every unset state must assign this very constant.
     */
    static final String UNDEF_STR = "";
    /**
     * Cached password expiry
     */
    private int m_passwordExpiry = Integer.MIN_VALUE;

    /**
     * Locale ID. It stays UNDEF until it is loaded from the logon bag or from the profile string.
     */
    private int m_locale = UNDEF;
    
    /**
     * Preferred viewing locale string
     */
    private String m_pvlocale = UNDEF_STR;

    /**
     * Time-zone ID. It stays UNDEF until loaded, and 0 is stored when neither the bag nor the
     * profile supplies one.
     */
    private int m_timezone = UNDEF;

    /**
     * Map of collateral object kind to object ID for the user.
     */
    private Map m_userCollateralIDs = Collections.EMPTY_MAP;

    /**
     * Profile-string name under which the locale ID is stored, derived from its property ID; the
     * next line does the same for the viewing locale.
     */
    private static final String LOCALE_ID = PropertyIDs.idToName(PropertyIDs.SI_LOCALE);
    
    private static final String PVLOCALE_ID = PropertyIDs.idToName(PropertyIDs.DOCUMENT_WIUserContentLocale);
  
    /**
     * Prefix put in front of names by the Ex credential methods.
     */
    private static final String SECOND_CRED_PREFIX = "__CE2CRED_";

    public UserInfo(IManagedService handler, IProperties loginInfoBag) throws SDKException
    {
        m_handler = handler;
        // The proxy must exist before loadUserInfo runs, because that method may call GetUserInfo
        // through it.
        m_sessionStub = new _SessionExProxy(m_handler);
        loadUserInfo(loginInfoBag);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getAuthenMethod()
     * @exception SDKException
     */
    public String getAuthenMethod() throws SDKException
    {
        return m_auth;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getPasswordExpiry()
     * @exception SDKException
     */
    public synchronized long getPasswordExpiry() throws SDKException
    {
        // Integer.MIN_VALUE means the expiry has not been fetched. Because the method is
        // synchronized, concurrent first calls fetch it only once; later calls return the cached
        // value.
        if ( m_passwordExpiry == Integer.MIN_VALUE )
        {
            try
            {
                IntHolder passwordExpiryHolder = new IntHolder();
                // The server fills the holder. A nonzero status is reported through the logger's
                // assertion check.
                int status =  m_sessionStub.GetPasswordExpiry(passwordExpiryHolder);

                LOG.assertTrue(status == 0, "Assertion failed");
                m_passwordExpiry = passwordExpiryHolder.value;
            }
            catch (oca_abuse e)
            {
                // Remote faults are translated into SDKException here and in every other remote
                // call.
                throw SDKException.map(e);
            }
        }
        return m_passwordExpiry;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setPassword(String, String)
     * @exception SDKException
     */
    public void setPassword(String oldPassword, String newPassword) throws SDKException
    {
        try
        {
            int status = m_sessionStub.ChangePassword(oldPassword, newPassword);
            LOG.assertTrue(status == 0, "Assertion failed");
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getProfileString(String)
     * @exception SDKException
     */
    public String getProfileString(String name) throws SDKException
    {
        try
        {
            StringHolder valueHolder = new StringHolder();
            // Profile strings are the server's secondary credentials; getSecondaryCredential and
            // both Ex variants route through this method and setProfileString.
            int status =  m_sessionStub.GetSecondaryCredential(name, valueHolder);

            LOG.assertTrue(status == 0, "Assertion failed");
            return valueHolder.value;
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setProfileString(String, String)
     * @exception SDKException
     */
    public void setProfileString(String name, String value) throws SDKException
    {
        try
        {
            int status = m_sessionStub.SetSecondaryCredential(name, value);
            LOG.assertTrue(status == 0, "Assertion failed");
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getSecondaryCredential(String)
     * @exception SDKException
     */
    public String getSecondaryCredential(String name) throws SDKException
    {
        return getProfileString(name);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setSecondaryCredential(String, String)
     * @exception SDKException
     */
    public void setSecondaryCredential(String name, String value) throws SDKException
    {
        setProfileString(name, value);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getSecondaryCredentialEx(String)
     * @exception SDKException
     */
    public String getSecondaryCredentialEx(String name) throws SDKException
    {
        // Builds the prefixed name, so a name of 'token' is read from '__CE2CRED_token'.
        String prefixName = new StringBuffer().append(SECOND_CRED_PREFIX).append(name).toString();
        return getProfileString(prefixName);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setSecondaryCredentialEx(String, String)
     * @exception SDKException
     */
    public void setSecondaryCredentialEx(String name, String value) throws SDKException
    {
        String prefixName = new StringBuffer().append(SECOND_CRED_PREFIX).append(name).toString();
        setProfileString(prefixName, value);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getUserDesc()
     * @exception SDKException
     */
    public String getUserDesc() throws SDKException
    {
        return m_userDesc;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getUserID()
     * @exception SDKException
     */
    public int getUserID() throws SDKException
    {
        return m_userID;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getUserName()
     * @exception SDKException
     */
    public String getUserName() throws SDKException
    {
        return m_userName;
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#isUserDefaultLocale()
     * @exception SDKException
     */
    public synchronized boolean isUserDefaultLocale() throws SDKException
    {
        // Reads the profile string once. An empty or missing value is cached as the user-default
        // code, and a non-numeric value raises NumberFormatException.
        if(m_locale == UNDEF)
        {
            String localeStr = getProfileString(LOCALE_ID);
            if((null != localeStr) && (0 != localeStr.length()))
            {
                m_locale = Integer.parseInt(localeStr);
            }
            else
            {
                m_locale = LocaleConversion.ceLocaleUserDefault.intValue();
            }
        }
        // Also triggers the lazy load, which getLocale relies on before converting m_locale.
        return (m_locale == LocaleConversion.ceLocaleUserDefault.intValue());
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setUserDefaultLocale()
     * @exception SDKException
     */
    public synchronized void setUserDefaultLocale() throws SDKException
    {
        // Writes the user-default code as its decimal string, the same form that
        // isUserDefaultLocale parses back.
        m_locale = LocaleConversion.ceLocaleUserDefault.intValue();
        setProfileString(LOCALE_ID, LocaleConversion.ceLocaleUserDefault.toString());
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getLocale()
     * @exception SDKException
     */
    public synchronized Locale getLocale() throws SDKException
    {
        // The user-default code is reported as a missing property instead of being converted to a
        // Locale.
        if (isUserDefaultLocale())
        {
            throw new SDKException.PropertyNotFound(LOCALE_ID);
        }
        return LocaleConversion.convertToLocale(m_locale);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setLocale(Locale)
     * @exception SDKException
     *  
     */
    public synchronized void setLocale(Locale value) throws SDKException
    {
        int localeInt = LocaleConversion.convertToID(value);
        // convertToID returns -1 for a Locale it cannot map, and that value is rejected before any
        // state changes.
        if (localeInt == -1)
        {
            throw new SDKException.InvalidArg(value.toString());
        }
        m_locale = localeInt;
        setProfileString(LOCALE_ID, new Integer(localeInt).toString());
    }
    
    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getPreferredViewingLocale()
     * @exception SDKException
     */
    public synchronized Locale getPreferredViewingLocale() throws SDKException
	{
    	// Loaded once from the profile. An empty or missing value throws PropertyNotFound and
    	// leaves the field unset, so the next call asks the server again.
    	if(m_pvlocale == UNDEF_STR)
    	{
    	    String localeStr = getProfileString(PVLOCALE_ID);
    	    if((null == localeStr) || (0 == localeStr.length()))
    	    {
    	        throw new SDKException.PropertyNotFound(PVLOCALE_ID);
    	    }
    	    m_pvlocale = localeStr;
    	}
    	
    	Locale _locale = LocaleConversion.convertStringToLocale(m_pvlocale);
		return _locale;
	}
    
    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setPreferredViewingLocale(Locale)
     * @exception SDKException
     *  
     */
    public synchronized void setPreferredViewingLocale(Locale value) throws SDKException
    {
        // The ID serves only to validate the locale. The stored form is Locale.toString(), for
        // example 'en_US', which convertStringToLocale reads back.
        int localeInt = LocaleConversion.convertToID(value);
        if (localeInt == -1)
        {
            throw new SDKException.InvalidArg(value.toString());
        }
        m_pvlocale = value.toString();
        setProfileString(PVLOCALE_ID, m_pvlocale);
    }
    
    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#removePreferredViewingLocale()
     * @exception SDKException
     *  
     */
    public synchronized void removePreferredViewingLocale() throws SDKException
    {
    	// Resets the field to the marker constant itself and stores an empty profile string, which
    	// the getter treats as absent.
    	m_pvlocale = UNDEF_STR;
        setProfileString(PVLOCALE_ID, UNDEF_STR);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getTimeZone()
     * @exception SDKException
     */
    public synchronized TimeZone getTimeZone() throws SDKException
    {
        // An empty or missing profile value falls back to ID 0, and a non-numeric value becomes
        // UnexpectedValue.
        if ( m_timezone == UNDEF )
        {
            String timezoneStr = getProfileString(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE));
            if((null != timezoneStr) && (0 != timezoneStr.length()))
            {
                try
                {
                    m_timezone = Integer.parseInt(timezoneStr);
                }
                catch (NumberFormatException e)
                {
                    throw new SDKException.UnexpectedValue(PropertyIDs.SI_TIMEZONE, timezoneStr);
                }
            }
            else
            {
                m_timezone = 0;
            }
        }
        return TimeZoneConversion.convertToTimeZone(m_timezone);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setTimeZone(TimeZone)
     * @exception SDKException
     */
    public synchronized void setTimeZone(TimeZone value) throws SDKException
    {
        // Caches the ID, then writes it as a decimal string, matching what getTimeZone parses.
        int timeZoneInt = TimeZoneConversion.convertToID(value);
        m_timezone = timeZoneInt;
        setProfileString(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE), new Integer(timeZoneInt).toString());
    }

    public int getPersonalObjectID(String kind) throws SDKException
    {
        // Keys are the kind strings taken from the bag's SI_KIND entries. An unknown kind gives
        // InvalidArg, and so does any kind when no collateral IDs were loaded, because the map is
        // then empty.
        Integer id = (Integer) m_userCollateralIDs.get(kind);
        if (id == null)
        {
            throw new SDKException.InvalidArg(kind);
        }
        return id.intValue();
    }

    protected void loadUserInfo(IProperties loginInfoBag) throws SDKException
    {
        boolean needUserInfoQuery = false;
        // With a bag present, a server query is assumed necessary until the bag yields a name,
        // description, ID or auth method; the other properties don't clear the flag.
        if (loginInfoBag != null)
        {
            needUserInfoQuery = true;
            Object userName = getValue(loginInfoBag, PropertyIDs.SI_USERNAME);
            if (userName != null)
            {
                m_userName = (String) userName;
                needUserInfoQuery = false;
            }
            Object userDesc = getValue(loginInfoBag, PropertyIDs.SI_DESCRIPTION);
            if (userDesc != null)
            {
                m_userDesc = (String) userDesc;
                needUserInfoQuery = false;
            }
            Object userID = getValue(loginInfoBag, PropertyIDs.SI_USERID);
            if (userID != null)
            {
                // The bag carries the user ID as a string, which is parsed here in decimal.
                m_userID = Integer.parseInt((String) userID);
                needUserInfoQuery = false;
            }
            Object authMethod = getValue(loginInfoBag, PropertyIDs.SI_AUTHEN_METHOD);
            if (authMethod != null)
            {
                m_auth = (String) authMethod;
                needUserInfoQuery = false;
            }
            Object passwordExpiry = getValue(loginInfoBag, PropertyIDs.SI_PASSWORD_EXPIRY);
            if (passwordExpiry != null)
            {
                m_passwordExpiry = ((Integer) passwordExpiry).intValue();
            }
            Object locale = getValue(loginInfoBag, PropertyIDs.SI_LOCALE);
            if (locale != null)
            {
                // A missing locale falls back to the user-default code, so a non-null bag never
                // leaves m_locale as UNDEF.
                m_locale = ((Integer) locale).intValue();
            }
            else
            {
                m_locale = LocaleConversion.ceLocaleUserDefault.intValue();
            }
            
            Object pvlocale = getValue(loginInfoBag, PropertyIDs.DOCUMENT_WIUserContentLocale);
            if (pvlocale != null)
            {
            	// An empty string is replaced by the UNDEF_STR constant itself, which keeps the
            	// reference test in getPreferredViewingLocale working.
            	if(pvlocale.equals(UNDEF_STR))
            	{
            		m_pvlocale = UNDEF_STR;
            	}
            	else
            	{
            		m_pvlocale = (String)pvlocale;
            	}
            }
            else
            {
            	m_pvlocale = UNDEF_STR;
            }
            
            Object timezone = getValue(loginInfoBag, PropertyIDs.SI_TIMEZONE);
            if (timezone != null)
            {
                // As with the locale, a non-null bag always sets the time zone, to 0 when it is
                // absent.
                m_timezone = ((Integer) timezone).intValue();
            }
            else
            {
                m_timezone = 0;
            }

            Object collateralIDs = getValue(loginInfoBag, PropertyIDs.SI_COLLATERAL_IDS);
            if (collateralIDs != null)
            {
                // The collateral property is a bag of sub-bags, counted by SI_TOTAL, each holding
                // a kind string and an ID.
                PropertyArrayHelper helper = new PropertyArrayHelper((PropertyBag) collateralIDs, PropertyIDs.SI_TOTAL);

                Iterator iter = helper.iterator();
                m_userCollateralIDs = new HashMap(helper.size());

                while (iter.hasNext())
                {
                    PropertyBag bag = (PropertyBag) iter.next();

                    // A repeated kind overwrites the earlier ID.
                    m_userCollateralIDs.put(bag.getString(PropertyIDs.SI_KIND), bag.getItem(PropertyIDs.SI_ID).getValue());
                }
            }
        }
        else
        {
            // Without a bag, only the identity fields come from the server. Locale and time zone
            // stay UNDEF, the viewing locale stays unset and password expiry stays unfetched, all
            // to be loaded lazily.
            needUserInfoQuery = true;
        }
        if (needUserInfoQuery)
        {
            try
            {
                StringHolder userNameHolder = new StringHolder();
                StringHolder userDescHolder = new StringHolder();
                StringHolder userIdHolder = new StringHolder();
                StringHolder authMethodHolder = new StringHolder();
                int status =  m_sessionStub.GetUserInfo(userNameHolder,userDescHolder,userIdHolder,authMethodHolder);

                LOG.assertTrue(status == 0, "Assertion failed");
                m_userName = userNameHolder.value;
                m_userDesc = userDescHolder.value;
                // Drops the first character of the returned ID before Integer.decode, which
                // accepts decimal, 0x or # hex and leading-zero octal; a remainder of '42' gives
                // 42 and '0x10' gives 16.
                m_userID = Integer.decode(userIdHolder.value.substring(1)).intValue();
                m_auth = authMethodHolder.value;
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
        }
    }

    private Object getValue(IProperties bag, Integer id)
    {
        IProperty prop = bag.getProperty(id);
        // A missing property yields null, which loadUserInfo treats as absent.
        return (prop == null ? null : prop.getValue());
    }

    public String toString()
    {
        return new StringBuffer().append("(UserInfo: username=").append(m_userName).append(",userID=").append(m_userID).append(",userDesc=").append(m_userDesc).append(",auth=").append(
                m_auth).append(")").toString();
    }

    public void updateLogonInfoBag(PropertyBag logonBag)
    {
        if (logonBag == null)
        {
            return;
        }
        // Copies the cached preferences into the bag, including values still at UNDEF or UNDEF_STR
        // if they were never loaded; a null bag is ignored.
        logonBag.addItem(PropertyIDs.SI_LOCALE, new Integer(m_locale), 0);
        logonBag.addItem(PropertyIDs.DOCUMENT_WIUserContentLocale, m_pvlocale, 0);
        logonBag.addItem(PropertyIDs.SI_TIMEZONE, new Integer(m_timezone), 0);

    }
}
