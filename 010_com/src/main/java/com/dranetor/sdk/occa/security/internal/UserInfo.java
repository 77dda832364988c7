/*
 * Holds the logged-on user's identity and preferences, and carries reads and writes of per-user
 * profile strings and secondary credentials to the server through a session stub. The constructor
 * picks a stub proxy. loadUserInfo then copies identity, locale, time zone, profile entries and
 * collateral IDs from the logon bag, and queries the server only when the bag gives none of the
 * identity fields. Profile and credential values go through the private getValue/setValue pair,
 * which share m_profileCache, so later reads skip the server unless a refresh is asked for.
 * Locale, time zone, password expiry and CUID are filled lazily on first use, and
 * updateLogonInfoBag writes the current locale and time zone values back into a logon bag.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.credential.UserDatasourceReference;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.conversion.TimeZoneConversion;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.framework.internal.TrustedPrincipal;
import com.dranetor.sdk.holder.internal.BooleanHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class representing the "current user"
 */
public class UserInfo implements IUserInfo
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.UserInfo");

    private IManagedService m_handler;
    private SessionBatchEx2 m_sessionStub;

    private String m_userName;
    private String m_userDesc;
    private int m_userID;
    /**
     * An empty string means the CUID is not yet known; getUserCUID queries the info store on first
     * use while it is still empty.
     */
    private String m_userCUID = "";
    private String m_auth;
    /**
     * Stays -1 unless the logon bag supplies SI_TENANT_ID, because the server query path never
     * sets it.
     */
    private int m_tenantID = -1;
    private Date m_prev_logon_time;
    private String m_prev_logon_client_type;

    static final int UNDEF = -1;    // Undefined int value
    static final String UNDEF_STR = "";   // Undefined String value
    /**
     * Integer.MIN_VALUE marks the expiry as not yet fetched, so getPasswordExpiry asks the server
     * then; setPassword restores it so a change is seen on the next read.
     */
    private int m_passwordExpiry = Integer.MIN_VALUE;
    /**
     * m_locale and m_timezone use UNDEF, and m_pvlocale uses UNDEF_STR, to mean not loaded, which
     * makes their getters fetch the profile string from the server.
     */
    private int m_locale = UNDEF;
    private String m_pvlocale = UNDEF_STR;
    private int m_timezone = UNDEF;
    /**
     * Maps a kind string to the personal object ID read from SI_COLLATERAL_IDS; it stays an empty
     * immutable map when the bag has none, and getPersonalObjectID then throws InvalidArg for
     * every kind.
     */
    private Map<String, Object> m_userCollateralIDs = Collections.emptyMap ();
    /**
     * Supplies the session key for encrypted exchanges and the APS version checked by getValue and
     * setValue; it is null when the two-argument constructor is used.
     */
    private ISecuritySession m_securitySession = null;
    /**
     * Property names used as profile-string keys for the user locale and the preferred viewing
     * locale.
     */
    private static final String LOCALE_ID = PropertyIDs.idToName(PropertyIDs.SI_LOCALE);
    private static final String PVLOCALE_ID = PropertyIDs.idToName(PropertyIDs.DOCUMENT_WIUserContentLocale);

    /**
     * Prepended to the name by the Ex credential methods, which keeps those values under keys
     * apart from plain profile strings of the same name.
     */
    private final static String SECOND_CRED_PREFIX = "__CE2CRED_";
    /**
     * Created in the constructor as a ConcurrentHashMap before loadUserInfo fills it with SI_DATA
     * entries; getValue and setValue read and write it afterwards.
     */
    private Map<String, String> m_profileCache;
    /**
     * Both flags are read once when the class loads: the logon channel flag is required by
     * associateWithPrincipal, and the post-logon flag gates encrypted credential values.
     */
    private static boolean s_LogonCCEnabled = ConfidentialChannelService.isEnabled(ConfidentialChannelService.ServiceID.LOGON);
    private static boolean s_postLogonCCEnabled = ConfidentialChannelService.isEnabled(ConfidentialChannelService.ServiceID.POST_LOGON);

    /**
     * Constructor of the older form (SecurityFactory.makeUserInfo): no session is known, so the
     * user info is read from the logon bag and the server as the session-less copy did.
     */
    public UserInfo(IManagedService handler, IProperties loginInfoBag) throws SDKException {
        // Allows caching, so a non-null bag is used; with no security session, the APS version
        // check fails and values travel unencrypted.
        this(handler, loginInfoBag, null, false);
    }

    /**
     * Constructor
     * @param loginInfoBag
     * @param securitySession
     * @throws SDKException
     */
    public UserInfo(IManagedService handler, IProperties loginInfoBag, ISecuritySession securitySession, boolean doNotCache) throws SDKException {
        m_handler = handler;
        // useProxyVersion3 returns true for every session, so the Ex3 proxy is the one built;
        // setPassword relies on this when it casts the stub.
        m_sessionStub =  useProxyVersion3(securitySession) ? new _SessionBatchEx3Proxy(m_handler) : new _SessionBatchEx2Proxy(m_handler);
        m_profileCache = new ConcurrentHashMap<String, String>(5);
        // The stub and the profile cache must exist before this call, since loading may query the
        // stub and fills the cache; the security session is stored only afterwards.
        loadUserInfo(loginInfoBag,doNotCache);
        m_securitySession = securitySession;
    }

    /**
     * @see IUserInfo#getAuthenMethod()
     */
    public String getAuthenMethod()
        throws SDKException
    {
        return m_auth;
    }

    /**
     * Returns the cached expiry and fetches it from the server once while the sentinel is present,
     * so a value from the logon bag skips the call. A non-zero status only triggers a logged
     * assertion, and the holder value is still cached.
     */
    public synchronized long getPasswordExpiry() throws SDKException {
        if ( m_passwordExpiry ==  Integer.MIN_VALUE ) {
            try {
                IntHolder passwordExpiryHolder = new IntHolder();
                int status = m_sessionStub.GetPasswordExpiry( passwordExpiryHolder );
                LOG.assertTrue(status == 0, "Assertion failed");
                m_passwordExpiry = passwordExpiryHolder.value;
            }
            catch( oca_abuse e ) {
                throw SDKException.map( e );
            }
        }
        return m_passwordExpiry;
    }

    /**
     * Converts both passwords to bytes, then sends them encrypted with the session key through
     * ChangePasswordEx, or as plain strings through ChangePassword when no session is set. The
     * finally block wipes both byte copies and the caller's char arrays, so callers cannot reuse
     * those arrays afterwards.
     */
    public void setPassword(char[] oldPassword, char[] newPassword)
        throws SDKException
    {
        byte[] oldPasswordBytes = ArrayHelper.charsToBytes (oldPassword);
        byte[] newPasswordBytes = ArrayHelper.charsToBytes (newPassword);

        try
        {
            int status = -1;
            if ( m_securitySession != null && useProxyVersion3( m_securitySession ) )
            {
                // The cast holds because the constructor builds the Ex3 proxy whenever
                // useProxyVersion3 is true.
                _SessionBatchEx3Proxy tempStub= (_SessionBatchEx3Proxy) m_sessionStub;

                // Now do the exchange.

                int tries = 1;
                for( ; ; )
                {
                    try
                    {
                        // The key is fetched again on each attempt, so a retry after an
                        // EncryptionError encrypts with whatever key the session holds at that
                        // moment.
                        byte[] sessionKey = m_securitySession.getSessionKey();

                        final byte[]  encryptedOldPassword = DHHelper.encryptFromBytes (oldPasswordBytes, sessionKey);
                        final byte[]  encryptedNewPassword = DHHelper.encryptFromBytes (newPasswordBytes, sessionKey);

                        status = tempStub.ChangePasswordEx ( encryptedOldPassword, encryptedNewPassword );
                        break;
                    }
                    catch ( SDKException.EncryptionError ex )
                    {
                        // tries starts at 1 and is compared before the increment, so attempts 1 to
                        // 4 fail and loop, and attempt 5 fails with tries equal to 5 and rethrows.
                        if ( tries++ >= 5 )
                            throw ex;
                    }
                }
            }
            else
            {
                status = m_sessionStub.ChangePassword(new String(oldPassword), new String(newPassword));
            }

            // Reset so the next getPasswordExpiry asks the server for the new expiry.
            m_passwordExpiry =  Integer.MIN_VALUE;
            LOG.assertTrue(status == 0, "Assertion failed");
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        }
        finally
        {
            ArrayHelper.clearMemory (oldPasswordBytes);
            ArrayHelper.clearMemory (newPasswordBytes);

            ArrayHelper.clearMemory (oldPassword);
            ArrayHelper.clearMemory (newPassword);
        }
    }

    /**
     * Delegates to the char-array form, which wipes the temporary arrays made by toCharArray.
     */
    public void setPassword(String oldPassword, String newPassword)
        throws SDKException
    {
        setPassword( oldPassword.toCharArray(), newPassword.toCharArray() );
    }

    public String getProfileString(String name)
    throws SDKException
    {
        return getProfileString (name,false);
    }

    /**
     * With isRefresh true, the cache is bypassed and the fresh server value replaces the cached
     * one.
     */
    public String getProfileString(String name, boolean isRefresh)
        throws SDKException
    {
        return getValue(name,isRefresh,false);
    }

    /**
     * This is the shared read path for profile strings and credentials. It returns a cached value
     * unless isRefresh is set; otherwise it asks the server and caches the answer, so a later
     * non-refresh read of the same name skips the call.
     */
    private String getValue (String name, boolean isRefresh, boolean bCredential) throws SDKException
    {
        if ( !isRefresh )
        {
            final String      value = m_profileCache.get (name);
            // A null cached entry counts as a miss, so a name that was never fetched always goes
            // to the server.
            if ( value != null )
                return  value;
        }

        try
        {
            int status = 0;
            String profileVal;
            // The encrypted binary call is used only when the caller asks for a credential, a
            // session with APS version 1400 or later exists, and the post-logon confidential
            // channel is enabled; in every other case the plain string call is used.
            boolean supportedAurora = m_securitySession != null && m_securitySession.getAPSVersion() >= 1400;
            if ( bCredential && supportedAurora && s_postLogonCCEnabled )
            {
                final SeqOctetHolder    binVal = new SeqOctetHolder ();
                status = m_sessionStub.GetSecondaryCredential2 (name, binVal);
                // An absent or empty octet sequence becomes the empty string instead of being
                // decrypted.
                if ( binVal.value == null || binVal.value.length == 0 )
                    profileVal = "";
                else
                    profileVal = DHHelper.decryptToString (binVal.value, m_securitySession.getSessionKey());
            }
            else
            {
                final StringHolder  strVal = new StringHolder ();
                status = m_sessionStub.GetSecondaryCredential (name, strVal);
                profileVal = strVal.value;
            }
            LOG.assertTrue(status == 0, "Assertion failed");
            // The value is cached under the name as given, so prefixed credential names and plain
            // names keep separate entries.
            m_profileCache.put (name, profileVal);

            return  profileVal;
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }

    public void setProfileString(String name, String value) throws SDKException
    {
        setValue (name, value, false);
    }

    /**
     * Mirrors getValue: the same three-part condition picks the encrypted SetSecondaryCredential2
     * or the plain SetSecondaryCredential. The plain value, not the encrypted bytes, is cached, so
     * getValue can return it without decrypting.
     */
    public void setValue (String name, String value, boolean bCredential) throws SDKException
    {
        try
        {
            int status = 0;
            boolean  supportedAurora = m_securitySession != null && m_securitySession.getAPSVersion() >= 1400;
            if ( bCredential && supportedAurora && s_postLogonCCEnabled )
            {
                    final byte[]  binVal = DHHelper.encryptFromString (value, m_securitySession.getSessionKey());
                    status = m_sessionStub.SetSecondaryCredential2 (name, binVal);
            }
            else
            {
                status = m_sessionStub.SetSecondaryCredential( name, value );
            }
            LOG.assertTrue(status == 0, "Assertion failed");
            m_profileCache.put (name, value);        // Put or replace current value (if any)
        }
        catch (oca_abuse e)
        {
            final SDKException ex = SDKException.map (e);
            throw  ex;
        }
    }

    public String getSecondaryCredential(String name)
        throws SDKException
    {
        // Reads through the plain profile path, so it shares cache entries with getProfileString
        // for the same name.
        return getValue (name, false, false);
    }

    public void setSecondaryCredential(String name, String value)
        throws SDKException
    {
        setValue (name, value, false);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#getSecondaryCredentialEx(String )
     */
    public String getSecondaryCredentialEx( String name ) throws SDKException
    {
        // For example, the name "pwd" is read under the key "__CE2CRED_pwd" through the credential
        // path, which may decrypt it.
        final String prefixName = SECOND_CRED_PREFIX + name;
        return getValue (prefixName, false, true);
    }

    /**
     * @see com.dranetor.sdk.occa.security.IUserInfo#setSecondaryCredentialEx(String, String)
     */
    public void setSecondaryCredentialEx( String name, String value ) throws SDKException
    {
        final String prefixName = SECOND_CRED_PREFIX + name;
        setValue (prefixName, value, true);
    }

    /**
     * Reads the user name as a plain profile string and the password through the prefixed
     * credential path, both keyed by the data source reference CUID; either read may come from the
     * cache.
     */
    public UserDatasourceReference getUserDatasourceReference(final String datasourceReferenceCuid) throws SDKException
    {
        final String usernameKey = UserDatasourceReference.getUsernameKey(datasourceReferenceCuid);
        final String passwordKey = UserDatasourceReference.getPasswordKey(datasourceReferenceCuid);
        String dbUser = getProfileString(usernameKey);
        String dbPass = getSecondaryCredentialEx(passwordKey);
        return new UserDatasourceReference(dbUser, dbPass);
    }

    public String getUserDesc()
        throws SDKException
    {
        return m_userDesc;
    }

    public int getUserID()
        throws SDKException
    {
        return m_userID;
    }


    /**
     * Uses the session given at construction; a CUID missing from the logon bag and from the
     * server reply is looked up in the info store.
     */
    public String getUserCUID()
    throws SDKException
    {
        return getUserCUID(m_securitySession);
    }

    public Date getPrevLogonTime()
    throws SDKException
    {
        return m_prev_logon_time;
    }

    public String getPrevLogonClientType()
    throws SDKException
    {
        return m_prev_logon_client_type;
    }

    /**
     * Resolves the CUID lazily: it checks for the empty marker, locks, checks again, then queries
     * ci_systemobjects by the numeric user ID and stores the first result's CUID. It throws
     * ObjectNotFound carrying the user ID when the query returns nothing.
     */
    String getUserCUID(ISecuritySession logon)
    throws SDKException
    {
        if ("".equals(m_userCUID)) {
            synchronized (m_userCUID) {
                if ("".equals(m_userCUID)) {
                    // The info store is created for the given logon session just for this lookup.
                    IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA("", logon);
                    String query="select si_cuid from ci_systemobjects where si_id = " + getUserID() ;
                    IInfoObjects objs = infoStore.query(query);
                    if (objs.size() == 0 )
                        throw new SDKException.ObjectNotFound(Integer.toString(getUserID()));
                    IInfoObject obj = (IInfoObject)objs.get(0);
                    m_userCUID = obj.getCUID();

                }
            }
        }
        return m_userCUID;
    }

    public String getUserName()
        throws SDKException
    {
        return m_userName;
    }

    /**
     * Reads the locale profile string on the first call, and a missing or empty value becomes the
     * user-default ID. It returns whether the stored locale equals that default; a non-numeric
     * string makes parseInt throw NumberFormatException.
     */
    public synchronized boolean isUserDefaultLocale ()
    throws SDKException
    {
        if( m_locale == UNDEF )
        {
            final String localeStr = getProfileString (LOCALE_ID);
            if ( null != localeStr && 0 != localeStr.length() )
            {
                m_locale = Integer.parseInt (localeStr);
            }
            else
            {
                m_locale = LocaleConversion.ceLocaleUserDefault.intValue();
            }
        }

        return m_locale == LocaleConversion.ceLocaleUserDefault.intValue();
    }

    /**
     * Sets the field first, then writes the default ID's string form to the server under the
     * locale key, which also updates the profile cache.
     */
    public synchronized void setUserDefaultLocale ()
    throws SDKException
    {
        m_locale = LocaleConversion.ceLocaleUserDefault.intValue ();

        // Now update server
        setProfileString (LOCALE_ID, LocaleConversion.ceLocaleUserDefault.toString());
    }

    /**
     * A user-default locale has no concrete Locale, so it is reported as PropertyNotFound instead
     * of being converted.
     */
    public synchronized Locale getLocale ()
    throws SDKException
    {
        if ( isUserDefaultLocale() )
            throw new SDKException.PropertyNotFound (LOCALE_ID);
        return LocaleConversion.convertToLocale (m_locale);
    }

    /**
     * When convertToID returns -1, InvalidArg is thrown and nothing changes; otherwise the numeric
     * ID is stored and sent as its decimal string.
     */
    public synchronized void setLocale (Locale value)
    throws SDKException
    {
        final int localeInt = LocaleConversion.convertToID (value);
        if ( localeInt == -1 )
            throw new SDKException.InvalidArg (value.toString());
        else
        {
            m_locale = localeInt;
            setProfileString (LOCALE_ID, new Integer(localeInt).toString());
        }
    }

    /**
     * When no viewing locale came from logon, the profile string is fetched, possibly from the
     * cache. An empty or absent value throws PropertyNotFound and leaves the field unset, so the
     * next call asks again.
     */
    public Locale getPreferredViewingLocale ()
    throws SDKException
    {
        if ( m_pvlocale == UNDEF_STR )
        {
            // Nothing from log on, lets check
            String localeStr = getProfileString (PVLOCALE_ID);
            if ( null != localeStr && 0 != localeStr.length() )
            {
                m_pvlocale = localeStr;
            }
            else
            {
                throw new SDKException.PropertyNotFound (PVLOCALE_ID);
            }
        }
        return LocaleConversion.convertStringToLocale (m_pvlocale);
    }

    // Like getPreferredViewingLocale, but reports a missing value through the holder instead of throwing.
    public Locale getPreferredViewingLocaleInternal (BooleanHolder hasNoExcpetion)
    throws SDKException
    {
        // Starts true and is set to false only when no viewing locale exists, in which case null
        // is returned.
        hasNoExcpetion.set( true );

        if ( m_pvlocale == UNDEF_STR )
        {
            // Nothing from log on, lets check
            String localeStr = getProfileString (PVLOCALE_ID);
            if ( null != localeStr && 0 != localeStr.length() )
            {
                m_pvlocale = localeStr;
            }
            else
            {
                hasNoExcpetion.set( false );
                return null;
            }
        }
        return LocaleConversion.convertStringToLocale (m_pvlocale);
    }

    public synchronized void setPreferredViewingLocale (Locale value)
    throws SDKException
    {
        // The ID is used only as a validity check; what is stored and sent is value.toString(),
        // for example "fr_FR" for Locale.FRANCE.
        final int localeInt = LocaleConversion.convertToID (value);
        if ( localeInt == -1 )
        {
            throw new SDKException.InvalidArg (value.toString());
        }
        else
        {
            m_pvlocale = value.toString();
            setProfileString (PVLOCALE_ID, m_pvlocale);
        }
    }
    
    /**
     * Resets the field and writes an empty string to the server, so later reads of the viewing
     * locale report it as missing.
     */
    public void removePreferredViewingLocale ()
    throws SDKException
    {
        m_pvlocale = UNDEF_STR ;
        setProfileString (PVLOCALE_ID, UNDEF_STR);
    }

    /**
     * Loads the numeric time zone ID from the profile on first use, where empty or absent means ID
     * 0 and a non-numeric value throws UnexpectedValue. The field stays UNDEF after that failure,
     * so the next call retries.
     */
    public synchronized TimeZone getTimeZone ()
    throws SDKException
    {
        if ( m_timezone == UNDEF )
        {
            // Get from server
            final String timezoneStr = getProfileString (PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE));
            if ( null != timezoneStr && 0 != timezoneStr.length() )
            {
                try
                {
                    m_timezone = Integer.parseInt (timezoneStr);
                }
                catch (NumberFormatException e)
                {
                    throw new SDKException.UnexpectedValue(PropertyIDs.SI_TIMEZONE, timezoneStr);
                }
            }
            else
                m_timezone = 0;
        }
        return TimeZoneConversion.convertToTimeZone (m_timezone);

    }

    public synchronized void setTimeZone (TimeZone value)
    throws SDKException
    {
        // Unlike setLocale, the converted ID is stored and sent without a validity check.
        final int timeZoneInt = TimeZoneConversion.convertToID (value);
        {
            m_timezone = timeZoneInt;
            setProfileString (PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE), new Integer(timeZoneInt).toString());
        }
    }

    /**
     * Updates only the cached field; nothing is sent to the server.
     */
    public synchronized void setm_timezone (int timeZoneInt)
    {
        m_timezone = timeZoneInt;
    }

    /**
     * A kind absent from the collateral map throws InvalidArg.
     */
    public int getPersonalObjectID (String kind)
            throws SDKException
    {
        final Integer id = (Integer)m_userCollateralIDs.get (kind);

        if (id == null)
        {
            throw new SDKException.InvalidArg (kind);
        }

        return  id;
    }

    /**
     * Requires a TrustedPrincipal and an enabled logon confidential channel, checked in that
     * order. It joins name and password with a newline, encrypts them with the session key and
     * sends them to AssignAlias; for name "u" and password "p" the plaintext is "u\np".
     */
    public void associateWithPrincipal( ITrustedPrincipal principal )
        throws SDKException
    {
        if ( !( principal instanceof  TrustedPrincipal ) )
            throw new SDKException.InvalidArg( "principal" );

        if ( !s_LogonCCEnabled )
            throw new SDKException.ConfidentialChannelMandatory ();

        final TrustedPrincipal  realCredential = (TrustedPrincipal) principal;
        StringBuffer unenc = new StringBuffer();

        unenc.append( realCredential.getName() ).append( "\n" );
        unenc.append( realCredential.getPassword() );

        final String phrase = unenc.toString ();
        final byte[] encryptedTokenByteArray = DHHelper.encryptFromString (phrase,  m_securitySession.getSessionKey());


        try {
            m_sessionStub.AssignAlias(encryptedTokenByteArray);

        } catch (oca_abuse e) {
            throw SDKException.map(e);

        }

    }

    /**
     * Grab the user info from the bag into the cache
     * @param loginInfoBag
     * @throws SDKException
     */
    protected void loadUserInfo(IProperties loginInfoBag, boolean doNotCache) throws SDKException {

        // A null bag or doNotCache skips the first branch, and the else branch then forces the
        // server query.
        boolean needUserInfoQuery = false;
        if(loginInfoBag != null && !doNotCache ) {
            // The query is assumed needed until an identity field below is found; each found field
            // clears it, so the server is queried only when the bag has none of them.
            needUserInfoQuery = true;

            Object userName = getValue(loginInfoBag, PropertyIDs.SI_USERNAME);
            if(userName != null) {
                m_userName = (String)userName;
                needUserInfoQuery = false;
            }

            Object userDesc = getValue(loginInfoBag, PropertyIDs.SI_DESCRIPTION);
            if(userDesc != null) {
                m_userDesc = (String)userDesc;
                needUserInfoQuery = false;
            }

            Object userID = getValue(loginInfoBag, PropertyIDs.SI_USERID);
            if(userID != null) {
                // The bag carries the user ID as a string but the tenant ID as an Integer, hence a
                // parse here and a cast below.
                m_userID = Integer.parseInt((String)userID);
                needUserInfoQuery = false;
            }

            Object userCUID = getValue(loginInfoBag, PropertyIDs.SI_USER_CUID);
            if(userCUID != null) {
                m_userCUID = (String)userCUID;
                needUserInfoQuery = false;
            }

            Object tenantID = getValue(loginInfoBag, PropertyIDs.SI_TENANT_ID);
            if(tenantID != null) {
                m_tenantID = (Integer)tenantID;
                needUserInfoQuery = false;
            }

            Object authMethod = getValue(loginInfoBag, PropertyIDs.SI_AUTHEN_METHOD);
            if(authMethod != null) {
                m_auth = (String)authMethod;
                needUserInfoQuery = false;
            }

            Object prevLogonTime = getValue(loginInfoBag, PropertyIDs.SI_PREV_LOGONTIME);
            if(prevLogonTime != null) {
                m_prev_logon_time = (Date)prevLogonTime;
                needUserInfoQuery = false;
            }


			Object prevLogonClientType = getValue(loginInfoBag, PropertyIDs.SI_PREV_LOGON_CLIENT_TYPE);
            if(prevLogonClientType != null) {
                m_prev_logon_client_type = (String)prevLogonClientType;
                needUserInfoQuery = false;
            }

            // Password expiry, locale, viewing locale and time zone do not affect
            // needUserInfoQuery.
            Object passwordExpiry = getValue(loginInfoBag, PropertyIDs.SI_PASSWORD_EXPIRY);
            if(passwordExpiry != null) {
                m_passwordExpiry = (Integer)passwordExpiry;
            }

            Object locale = getValue(loginInfoBag, PropertyIDs.SI_LOCALE);
            if(locale != null) {
                m_locale = (Integer)locale;
            } else {
            	// Without a bag locale the user-default ID is stored, so isUserDefaultLocale later
            	// finds a value and does not query the server.
            	m_locale = LocaleConversion.ceLocaleUserDefault;
            }

            // An absent viewing locale leaves UNDEF_STR, so getPreferredViewingLocale fetches it
            // from the profile later.
            Object pvlocale = getValue( loginInfoBag, PropertyIDs.DOCUMENT_WIUserContentLocale );
            if( pvlocale != null ) {
            	if(pvlocale.equals(UNDEF_STR)) {
            		m_pvlocale = UNDEF_STR;
            	} else {
            		m_pvlocale = (String)pvlocale;
            	}
            } else {
            	 m_pvlocale = UNDEF_STR;
            }
            
            Object timezone = getValue(loginInfoBag, PropertyIDs.SI_TIMEZONE);
            if(timezone != null) {
                m_timezone = (Integer)timezone;
            } else {
            	// Without a bag time zone, ID 0 is stored and the profile is not consulted later.
            	m_timezone = 0;
            }

            // copy the profile entries of SI_DATA into the profile cache
            Object profiles = getValue(loginInfoBag, PropertyIDs.SI_DATA);
            if(profiles != null)
            {
                PropertyBag profileBag =(PropertyBag)profiles;
                // Each SI_DATA item becomes a cache entry named by its property ID, so profile
                // reads for these names are served without a server call.
                for (Iterator iter = profileBag.allIterator() ; iter.hasNext(); ) {
                    Property prop = (Property)iter.next();
                    String name = IDHelper.idToName(prop.getID());
                    final String value = prop.getString();
                    m_profileCache.put (name,value);
                }
            }

        } else {
            //
            // no property bag was provided, or caching is disabled
            //
            needUserInfoQuery = true;
        }

        //
        // the collateral IDs are read from the bag even when caching is disabled
        //
        if(loginInfoBag != null)
        {
            // Each element of the SI_COLLATERAL_IDS array, sized by SI_TOTAL, maps its SI_KIND
            // string to its SI_ID value, replacing the empty default map.
            Object collateralIDs = getValue(loginInfoBag, PropertyIDs.SI_COLLATERAL_IDS);
            if(collateralIDs != null)
            {
                PropertyArrayHelper helper = new PropertyArrayHelper((PropertyBag)collateralIDs, PropertyIDs.SI_TOTAL);

                Iterator iter = helper.iterator();
                m_userCollateralIDs = new HashMap<String, Object>(helper.size());

                while(iter.hasNext())
                {
                    PropertyBag bag = (PropertyBag)iter.next();
                    m_userCollateralIDs.put(bag.getString(PropertyIDs.SI_KIND), bag.getItem(PropertyIDs.SI_ID).getValue());
                }
            }
        }
        // Reached when the bag was null, caching was disabled, or the bag held no identity field.
        if(needUserInfoQuery) {
            //
            // we get the user info from the server if it wasn't filled previously
            //
            StringHolder userNameHolder = new StringHolder();
            StringHolder userDescHolder = new StringHolder();
            StringHolder userIdHolder =new StringHolder ();
            StringHolder fourthHolder =new StringHolder ();
            StringHolder fifthHolder =new StringHolder ();
            try {
                int status = m_sessionStub.GetUserInfoEx2(userNameHolder, userDescHolder, userIdHolder, fourthHolder, fifthHolder);
                LOG.assertTrue(status == 0 , "Assertion failed");

                m_userName = userNameHolder.value;
                m_userDesc = userDescHolder.value;
                // The first character of the ID string is dropped before decoding; for example
                // "x42" yields 42. A failure here is caught below like any other exception.
                m_userID = Integer.decode(userIdHolder.value.substring(1)).intValue();
                m_userCUID = fourthHolder.value;
                m_auth =fifthHolder.value;
            } catch (Exception e) {
                //
                // try the old version and use GetUserInfo
                //
                try {
                    // This is the fallback when GetUserInfoEx2 throws anything, including a parse
                    // failure. GetUserInfo fills four holders, the fourth being the auth method,
                    // and the CUID is left for getUserCUID to resolve.
                    int status = m_sessionStub.GetUserInfo(userNameHolder, userDescHolder, userIdHolder, fourthHolder);
                    LOG.assertTrue(status == 0 , "Assertion failed");

                    m_userName = userNameHolder.value;
                    m_userDesc = userDescHolder.value;
                    m_userID = Integer.decode(userIdHolder.value.substring(1)).intValue();
                    m_auth =fourthHolder.value;
                } catch (oca_abuse ex) {
                    throw SDKException.map(ex);
                }
            }
        }
    }


    /**
     * Returns the raw value of the property with the given ID, or null when the bag lacks it.
     */
    private Object getValue(IProperties bag, Integer id) {

        IProperty prop =bag.getProperty(id);

        return ((prop==null) ? null:prop.getValue());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Includes name, ID, description and auth method, but no CUID, locale or credential
        // values.
        return "(UserInfo: username="+m_userName+",userID="+m_userID+",userDesc="+m_userDesc+",auth="+m_auth+")";
    }

    /**
     * Writes the current locale, viewing locale and time zone into the bag and drops its SI_DATA
     * profile entries; a null bag is ignored.
     */
    public void updateLogonInfoBag(PropertyBag logonBag) {
        if (logonBag == null)
            return;
        logonBag.addItem(PropertyIDs.SI_LOCALE, new Integer(m_locale), 0);
        logonBag.addItem(PropertyIDs.DOCUMENT_WIUserContentLocale, m_pvlocale, 0);
        logonBag.addItem(PropertyIDs.SI_TIMEZONE, new Integer(m_timezone), 0);
        logonBag.removeLocal(PropertyIDs.SI_DATA);  //remove local will purge all items of the si_data property.
    }



    /**
     * Drops every cached profile and credential value, including the SI_DATA entries from logon,
     * so the next read of each name goes to the server.
     */
    public void invalidateProfileCache() {
        m_profileCache.clear();
    }

    /**
     * Returns -1 when the logon bag gave no tenant ID.
     */
    public int getTenantID() throws SDKException {
        return m_tenantID;
    }

    /**
     * Returns true for every session, which makes the Ex3 proxy and the encrypted password change
     * the paths taken.
     */
    private static boolean useProxyVersion3( ISecuritySession session )
    {
        return true;
    }
}
