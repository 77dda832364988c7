/*
 * Holds one user's identity and settings for a managed service session. The data comes either from
 * a supplied property set or, when none is given, from a server call made through a SessionProxy.
 * Name, description, ID and auth method are fixed once loading ends. Password expiry, locale and
 * time zone are cached behind sentinel values and fetched on first read. Profile strings, also
 * used as secondary credentials, always go straight to the server. The locale and time zone
 * setters update the cache before writing the profile string, and the methods that touch cached
 * state are synchronized.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.i18n.LocaleHelper;
import com.dranetor.celib.i18n.TimeZoneHelper;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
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

/**
 * implementation of IUserInfo
 */
class UserInfo implements IUserInfo {
    private final static ITrace trace = TraceManager.getTrace(UserInfo.class.getName());

    private String userName;
    private String userDesc;
    private int userID;
    private IManagedService service;
    private Session session;
    private String authenMethod;
    /**
     * Integer.MIN_VALUE means the expiry is not known yet; getPasswordExpiry swaps it for the
     * server value on first call.
     */
    private int passwordExpiry = Integer.MIN_VALUE;
    /**
     * Marks localeId and timeZoneId as not loaded, which makes the getters read the profile string
     * on first use.
     */
    private static final int NO_VALUE = -1;
    private int localeId = NO_VALUE;
    private int timeZoneId = NO_VALUE;
    // kind of each personal object mapped to its ID
    private Map personalObjectIds = Collections.EMPTY_MAP;
    /**
     * The locale ID is kept on the server as a profile string under this property name.
     */
    private final static String LOCALE_PROPERTY = PropertyIDs.idToName(PropertyIDs.SI_LOCALE);
    /**
     * The Ex credential methods prepend this to the key, so key "db" is stored as "__CE2CRED_db"
     * and stays apart from a plain "db" entry.
     */
    private final static String CREDENTIAL_PREFIX = "__CE2CRED_";

    public UserInfo(IManagedService service, IProperties props) throws SDKException {
        this.service = service;
        // The proxy must exist before loadProperties, because the no-properties path calls
        // GetUserInfo on it.
        session = new SessionProxy(this.service);
        loadProperties(props);
    }

    public String getAuthenMethod() throws SDKException {
        return authenMethod;
    }

    public synchronized long getPasswordExpiry() throws SDKException {
        // If the server itself reports Integer.MIN_VALUE, the cache stays unset and every later
        // call asks the server again.
        if(passwordExpiry == Integer.MIN_VALUE) {
            try {
                // Expiry not known yet, so we call the server to get the value
                IntHolder expiryHolder = new IntHolder();
                int retVal = ((SessionOperations) session).GetPasswordExpiry(expiryHolder);
                // The return code is checked only through the trace assertion; server-side
                // failures arrive as oca_abuse and are rethrown as SDKException.
                trace.assertTrue(retVal == 0, "Assertion failed");
                passwordExpiry = expiryHolder.value;
            } catch(oca_abuse caught) {
                throw SDKException.map(caught);
            }
        }

        return passwordExpiry;
    }

    public void setPassword(String oldPwd, String newPwd) throws SDKException {
        try {
            int retVal = ((SessionOperations) session).ChangePassword(oldPwd, newPwd);
            trace.assertTrue(retVal == 0, "Assertion failed");
        } catch(oca_abuse caught) {
            throw SDKException.map(caught);
        }
    }

    public String getProfileString(String key) throws SDKException {
        try {
            StringHolder valueHolder = new StringHolder();
            // The server fills the holder; its value is returned as is, null included.
            int retVal = ((SessionOperations) session).GetSecondaryCredential(key, valueHolder);
            trace.assertTrue(retVal == 0, "Assertion failed");

            return valueHolder.value;
        } catch(oca_abuse caught) {
            throw SDKException.map(caught);
        }
    }

    public void setProfileString(String key, String value) throws SDKException {
        try {
            int retVal = ((SessionOperations) session).SetSecondaryCredential(key, value);
            trace.assertTrue(retVal == 0, "Assertion failed");
        } catch(oca_abuse caught) {
            throw SDKException.map(caught);
        }
    }

    public String getSecondaryCredential(String key) throws SDKException {
        return getProfileString(key);
    }

    public void setSecondaryCredential(String key, String value) throws SDKException {
        setProfileString(key, value);
    }

    public String getSecondaryCredentialEx(String key) throws SDKException {
        return getProfileString(CREDENTIAL_PREFIX + key);
    }

    public void setSecondaryCredentialEx(String key, String value) throws SDKException {
        setProfileString(CREDENTIAL_PREFIX + key, value);
    }

    public String getUserDesc() throws SDKException {
        return userDesc;
    }

    public int getUserID() throws SDKException {
        return userID;
    }

    public String getUserName() throws SDKException {
        return userName;
    }

    public synchronized boolean isUserDefaultLocale() throws SDKException {
        if(localeId == NO_VALUE) {
            // A missing or empty profile string counts as the default locale. A non-numeric one
            // makes parseInt throw NumberFormatException, which is not wrapped, unlike in
            // getTimeZone.
            String strLocaleId = getProfileString(LOCALE_PROPERTY);
            if((null == strLocaleId) || (0 == strLocaleId.length()))
                localeId = LocaleHelper.DEFAULT_LOCALE_ID.intValue();
            else
                localeId = Integer.parseInt(strLocaleId);
        }
        // Once a value is cached the server is not asked again. For example, a stored "1033" gives
        // true only if that equals DEFAULT_LOCALE_ID.
        return localeId == LocaleHelper.DEFAULT_LOCALE_ID.intValue();
    }

    public synchronized void setUserDefaultLocale() throws SDKException {
        // The cache is changed before the server write, so a failing write still leaves the
        // default in the cache for this object.
        localeId = LocaleHelper.DEFAULT_LOCALE_ID.intValue();
        setProfileString(LOCALE_PROPERTY, LocaleHelper.DEFAULT_LOCALE_ID.toString());
    }

    public synchronized Locale getLocale() throws SDKException {
        // Callers must check isUserDefaultLocale first or handle PropertyNotFound, because a user
        // on the default locale has no explicit Locale to return.
        if(isUserDefaultLocale())
            throw new SDKException.PropertyNotFound(LOCALE_PROPERTY);

        return LocaleHelper.getLocale(localeId);
    }

    public synchronized void setLocale(Locale loc) throws SDKException {
        int iLocaleId = LocaleHelper.getLocaleId(loc);
        // getLocaleId returns -1 for a locale it cannot map; the call is rejected before either
        // the cache or the server is touched.
        if(iLocaleId == -1)
            throw new SDKException.InvalidArg(loc.toString());

        localeId = iLocaleId;
        setProfileString(LOCALE_PROPERTY, new Integer(iLocaleId).toString());
    }

    public synchronized TimeZone getTimeZone() throws SDKException {
        if(timeZoneId == NO_VALUE) {
            String tzValue = getProfileString(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE));
            // A missing or empty value falls back to time zone ID 0.
            if((null == tzValue) || (0 == tzValue.length()))
                timeZoneId = 0;
            else {
                try {
                    timeZoneId = Integer.parseInt(tzValue);
                } catch(NumberFormatException e) {
                    // Non-numeric stored values are reported as UnexpectedValue instead of letting
                    // NumberFormatException escape.
                    throw new SDKException.UnexpectedValue(PropertyIDs.SI_TIMEZONE,
                        tzValue);
                }
            }
        }

        return TimeZoneHelper.getTimeZone(timeZoneId);
    }

    public synchronized void setTimeZone(TimeZone tz) throws SDKException {
        // Unlike setLocale, no ID is rejected; whatever getTimeZoneId returns is cached and
        // written.
        int tzid = TimeZoneHelper.getTimeZoneId(tz);
        timeZoneId = tzid;
        setProfileString(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE),
            new Integer(tzid).toString());
    }

    public int getPersonalObjectID(String _key) throws SDKException {
        // The map is filled only when the properties carried SI_COLLATERAL_IDS; otherwise it stays
        // empty and every key throws InvalidArg.
        Integer value = (Integer) personalObjectIds.get(_key);
        if(value == null)
            throw new SDKException.InvalidArg(_key);
        return value.intValue();
    }

    // load properties either from properties supplied in properties parameter
    // or from the server if not supplied in properties parameter
    protected void loadProperties(IProperties props) throws SDKException {
        // Each property that is present overrides the field. A missing locale or time zone is set
        // to default or 0, so no server lookup follows. A missing password expiry stays MIN_VALUE
        // and is fetched lazily. A missing name, description or ID stays null or 0.
        if(props != null) {
            // load properties from props parameter
            Object o;
            if((o = getPropertyValue(props, PropertyIDs.SI_USERNAME)) != null)
                userName = (String) o;

            if((o = getPropertyValue(props, PropertyIDs.SI_DESCRIPTION)) != null)
                userDesc = (String) o;

            // The user ID arrives as a String and is parsed, while expiry, locale and time zone
            // are expected as Integer objects.
            if((o = getPropertyValue(props, PropertyIDs.SI_USERID)) != null)
                userID = Integer.parseInt((String) o);

            if((o = getPropertyValue(props, PropertyIDs.SI_AUTHEN_METHOD)) != null)
                authenMethod = (String) o;

            if((o = getPropertyValue(props, PropertyIDs.SI_PASSWORD_EXPIRY)) != null)
                passwordExpiry = ((Integer) o).intValue();

            if((o = getPropertyValue(props, PropertyIDs.SI_LOCALE)) != null)
                localeId = ((Integer) o).intValue();
            else
                localeId = LocaleHelper.DEFAULT_LOCALE_ID.intValue();

            if((o = getPropertyValue(props, PropertyIDs.SI_TIMEZONE)) != null)
                timeZoneId = ((Integer) o).intValue();
            else
                timeZoneId = 0;

            // the collateral ids are stored as a property bag of entries;
            // each entry's kind is mapped to its id
            if((o = getPropertyValue(props, PropertyIDs.SI_COLLATERAL_IDS)) != null) {
                // Each element of the helper is itself a PropertyBag holding a kind and an ID.
                PropertyArrayHelper pa = new PropertyArrayHelper((PropertyBag) o,
                    PropertyIDs.SI_TOTAL);

                Iterator obIter = pa.iterator();
                // Entries sharing a kind overwrite each other in the HashMap, so the last one
                // wins.
                personalObjectIds = new HashMap(pa.size());

                while(obIter.hasNext()) {
                    PropertyBag bag = (PropertyBag) obIter.next();
                    personalObjectIds.put(bag.getString(PropertyIDs.SI_KIND),
                        bag.getItem(PropertyIDs.SI_ID).getValue());
                }
            }
        } else {
            try {
                // alas there is no way to get rid of the leading '#' other than
                // to manipulate the string returned
                StringHolder nameHolder = new StringHolder();
                StringHolder descHolder = new StringHolder();
                StringHolder idHolder = new StringHolder();
                StringHolder authHolder = new StringHolder();
                
                // Only name, description, ID and auth method come back here; expiry, locale and
                // time zone remain at their sentinels and load lazily.
                int retVal = ((SessionOperations) session).GetUserInfo(nameHolder, descHolder, idHolder,
                    authHolder);
                trace.assertTrue(retVal == 0, "Assertion failed");

                // copy values
                userName = nameHolder.value;
                userDesc = descHolder.value;
                // The first character is dropped before decoding, so "#12" gives 12.
                // Integer.decode also accepts hex, so "#0x1F" gives 31; an empty or non-numeric
                // value throws NumberFormatException.
                userID = Integer.decode(idHolder.value.substring(1)).intValue();
                authenMethod = authHolder.value;
            } catch(oca_abuse caught) {
                throw SDKException.map(caught);
            }
        }
    }

    /**
     * Returns null when the property is absent, which the loader treats as "not supplied".
     */
    private Object getPropertyValue(IProperties props, Integer id) {
        IProperty p = props.getProperty(id);
        return (p == null ? null : p.getValue());
    }

    public String toString() {
        StringBuffer tmpName = new StringBuffer();

        tmpName.append("(UserInfo: username=");
        tmpName.append(userName);
        tmpName.append(",userID=");
        tmpName.append(userID);
        tmpName.append(",userDesc=");
        tmpName.append(userDesc);
        tmpName.append(",auth=");
        tmpName.append(authenMethod);
        tmpName.append(")");

        return tmpName.toString();
    }
}
