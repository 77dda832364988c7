package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The class contains global state of the SAP R/3 authentication plugin
 * (system credentials/availability, SNC entries, etc)
 *
 */
public class SAPR3GlobalState
{
    /**
     * Thrown when a parse error occurs while parsing the paramaters.
     */
    public class CannotRetrieveException
            extends SDKRuntimeException
    {
        /**
         * This is an inner class and not a static one, so it can only be created with an enclosing
         * SAPR3GlobalState instance.
         */
        public CannotRetrieveException()
        {
            super(null, null);
        }
    }


    // Common public constants
    public static final java.lang.String BLANK_SPACE = " ";
    public static final java.lang.String ENCODED_BLANK_SPACE = "%20";


    // Private constants and data types

    private static final String SI_DISABLED_SYSTEM_FLAG = "1";

    /// <summary>
    /// Enclosing characters used to parse the system entries and the
    /// system/value pairs inside them.
    /// </summary>
    private static char[] SYSTEM_ENCLOSE =
    { '{', '}' };
    private static char[] CREDENTIAL_ENCLOSE =
    { '[', ']' };

    private static final String EQUAL_SIGN = "=";
    private static final String QUOTE_SIGN = "\"";
    private static final char QUOTE_CHAR = '"';

    private static final String PASSWD_TAG = "PASSWD=";
    // Private members
    private String m_sDefaultLogicalSystemSetting; // Default logical system as configured
    private String m_sDefaultLogicalSystem; // Default logical system
    private String m_sMemberGroups;

    private String m_sSncLibraryPathDefault;

    /// <summary>
    /// Map of availability per system id
    /// </summary>
    private Properties m_collAvailability = new Properties();
    /// <summary>
    /// Map of system credentials per system id. System credentials are parsable
    /// strings of what entry to use to login to a particular system. The source
    /// string consists of entries of the form {[system id][credentials]}.
    /// </summary>
    private Properties m_collSystemCredentials = new Properties();
    /// <summary>
    /// Map of SNC modes per system id
    /// </summary>
    private Properties m_collSncModeMap = new Properties();
    /// <summary>
    /// Map of SNC qualities of protection per system id
    /// </summary>
    private Properties m_collSncQoPMap = new Properties();
    /// <summary>
    /// Map of SNC identities per system id
    /// </summary>
    private Properties m_collSncIdentiyMap = new Properties();
    /// <summary>
    /// Map of SNC security libraries per system id
    /// </summary>
    private Properties m_collSncLibraryPathMap = new Properties();

    /// <summary>
    /// Map of SNC trusted systems per system id
    /// </summary>
    private Properties m_collSncTrustedSystemsMap = new Properties();
    /// <summary>
    /// Map of the maximum failure limits per system id
    /// </summary>
    private Properties m_collMaxFailures = new Properties();
    /// <summary>
    /// Map of the retry intervals between two failures per system id
    /// </summary>
    private Properties m_collRetryInterval = new Properties();

    //---------- START of methods ----------

    /**
     * Creates an empty global state.
     */
    public SAPR3GlobalState()
    {
        m_sSncLibraryPathDefault = "";
    }

    /**
     * Sets the default system logical system.
     */
    public boolean setDefaultLogicalSystemSetting(String in_sLogicalSystem)
    {
        m_sDefaultLogicalSystemSetting = in_sLogicalSystem;
        updateDefaultLogicalSystem();
        return true;
    }

    /**
     * Get the Logical System as defined in the CMS
     *
     *
     * @return Logical System
     */
    public String getDefaultLogicalSystemSetting()
    {
        return m_sDefaultLogicalSystemSetting;
    }

    /**
     * Sets the default system logical as currently used
     */
    private void updateDefaultLogicalSystem()
    {
        m_sDefaultLogicalSystem = m_sDefaultLogicalSystemSetting;
        if (null == m_sDefaultLogicalSystem
                || "".equalsIgnoreCase(m_sDefaultLogicalSystem))
        {
            // No default logical system is supplied, use only available system
            // credentials.
            if (null != m_collSystemCredentials
                    && 1 == m_collSystemCredentials.size())
            {
                m_sDefaultLogicalSystem = (String) m_collSystemCredentials.keys().nextElement();
            }
        }
    }

    /**
     * Get the Logical System as currently used
     *
     *
     * @return Logical System
     */
    public String getDefaultLogicalSystem()
    {
        return m_sDefaultLogicalSystem;
    }

    /**
     * Parse the SID from the default logical system
     *
     *
     * @return SID or null
     */
    public String getDefaultSystem()
    {

        SAPR3Helpers.SubSystem l_objSubSystem =
                new SAPR3Helpers.SubSystem(m_sDefaultLogicalSystem);

        return l_objSubSystem.getSID();
    }

    /**
     * Parse the client from the default logical system
     *
     *
     * @return client or null
     */
    public String getDefaultClient()
    {

        SAPR3Helpers.SubSystem l_objSubSystem =
                new SAPR3Helpers.SubSystem(m_sDefaultLogicalSystem);

        return l_objSubSystem.getClient();
    }

    /**
     * Sets the default system user subgroups.
     *
     * @param in_sGroups user subgroups
     *
     *
     * @return always true
     */
    public boolean setMemberGroups(String in_sGroups)
    {
        m_sMemberGroups = in_sGroups;
        return true;
    }

    /**
     * Get the user subgroups
     *
     *
     * @return user subgroups if exist
     */
    public String getMemberGroups()
    {
        String out_sGroups = null;
        try
        {
            out_sGroups = m_sMemberGroups;
        }
        catch (Exception e)
        {
            // ignored, null is returned
        }

        return out_sGroups;
    }

    /**
     * Parses entries of the form {[system id][credentials]} into the credential map, then
     * recomputes the default logical system. The recompute must come after the parse because it
     * depends on how many entries the map holds. Entries from earlier calls are kept, and an entry
     * is replaced only when its id appears again.
     */
    public boolean setSystemCredentials(String in_sCredentials)
    {
        boolean status = parseSeparatedString(m_collSystemCredentials, in_sCredentials);
        updateDefaultLogicalSystem();
        return status;
    }

    public String getSystemCredentials(String in_sSysId)
    {
        return findString(m_collSystemCredentials, in_sSysId);
    }

    /**
     * Sometimes you want to access properties though a convenient
     * Properties object instead of parsing the list of properties
     * yourself.
     * @param in_sSysId the system id
     * @return the credentials as key-value pairs, empty if there are none
     * @throws CannotRetrieveException if we can't parse the list of properties
     */
    public Properties getSystemCredentialsAsProperties(String in_sSysId)
            throws CannotRetrieveException
    {
        // get system credentials as a string
        String credentials = getSystemCredentials(in_sSysId);
        Properties sysCredProps = new Properties();
        if (null == credentials)
        {
            return sysCredProps;
        }

        // iterate through credentials parsing key-value pairs (values may be
        // unquoted or double quoted: "key=value key2="value 2"")
        //  == Note ==
        // The name-value pair list returned will give out inner quotes,
        // do not tack quotes onto values after retrieving value,
        // if you need to recreate quoted list then add quotes using
        // getSystemCredentials() above.
        int nameStart = 0;
        // Parses pairs separated by single blanks, where a value may be wrapped in double quotes.
        // Example: ASHOST=h1 SNC_MYNAME="p:CN=x y" gives ASHOST→h1 and SNC_MYNAME→p:CN=x y. An '='
        // inside the quotes does not start a new key. A key runs from just after the previous
        // value up to the '=', so any extra blanks end up in the key.
        int equalIndex = credentials.indexOf(EQUAL_SIGN);
        int valueEndIndex = -1;
        String key = null;
        String value = null;
        while (equalIndex >= 0)
        {
            // get key
            key = credentials.substring(nameStart, equalIndex);

            // we need at least one more character to get the value
            if (equalIndex >= credentials.length() - 1)
            {
                // this key doesn't have a value
                throw new CannotRetrieveException();
            }

            // get value (as either quoted or space delimited value)
            char nextChar = credentials.charAt(equalIndex + 1);
            if (QUOTE_CHAR == nextChar)
            {
                // we need at least the end quote
                if (equalIndex >= credentials.length() - 2)
                {
                    throw new CannotRetrieveException();
                }

                // this is a quoted value
                valueEndIndex = credentials.indexOf(QUOTE_SIGN, equalIndex + 2);
                if (valueEndIndex < 0)
                {
                    // we didn't get the end of quoted value
                    throw new CannotRetrieveException();
                }

                // get value
                value = credentials.substring(equalIndex + 2, valueEndIndex);

                // set next name start to be after added key-value pair (after quotes)
                nameStart = valueEndIndex + 2;
            }
            else
            {
                // space delimited value
                valueEndIndex = credentials.indexOf(BLANK_SPACE, equalIndex + 1);

                // check if this is the end of the credentials string
                if (valueEndIndex < 0)
                {
                    // this is last value in the credentials string
                    value = credentials.substring(equalIndex + 1);
                }
                else
                {
                    // the value ends at the next blank
                    value = credentials.substring(equalIndex + 1, valueEndIndex);
                }

                // set next name start to char after key-value pair (after unquote)
                nameStart = valueEndIndex + 1;
            }


            sysCredProps.put(key, value);

            // Only an unquoted last value sets valueEndIndex to -1. After a quoted last value, the
            // next indexOf returns -1 and that ends the loop instead.
            if (valueEndIndex < 0)
            {
                // we've hit the end of the credential string, stop looking for more name-value pairs
                break;
            }

            // get index of next value
            equalIndex = credentials.indexOf(EQUAL_SIGN, valueEndIndex + 1);
        }
        return sysCredProps;
    }

    public boolean setSystemAvailability(String in_sAvailability)
    {
        return parseSeparatedString(m_collAvailability, in_sAvailability);
    }

    /**
     * A system counts as available when it has no entry or an empty one, or when its entry is
     * exactly "0". Any other value, including the disabled flag "1", makes it unavailable. The
     * empty-id fallback of findString applies here.
     */
    public boolean getSystemAvailability(String in_sSysId)
    {
        boolean out_bAvailable = true;

        String l_sAvail = findString(m_collAvailability, in_sSysId);
        if (l_sAvail != null && l_sAvail.length() > 0)
        {
            out_bAvailable = l_sAvail.equals("0");
        }

        return (out_bAvailable);

    }

    /**
     * Uses getProperty directly, without the empty-id fallback. A system covered only by the
     * default entry is therefore not marked, and false is returned.
     */
    public boolean disableSystem(String in_sSysId)
    {
        boolean l_bRetVal = false;
        if (in_sSysId == null)
            return l_bRetVal;

        String l_sAvail = m_collAvailability.getProperty(in_sSysId);
        if (l_sAvail != null)
        {
            // Mark the existing entry as disabled.
            m_collAvailability.setProperty(in_sSysId, SI_DISABLED_SYSTEM_FLAG);
            l_bRetVal = true;
        }
        return (l_bRetVal);
    }

    public boolean setSncMode(String in_sSncMode)
    {
        return parseSeparatedString(m_collSncModeMap, in_sSncMode);
    }

    /**
     * Returns -1 when no mode is configured. A non-numeric mode throws CannotRetrieveException
     * rather than returning -1.
     */
    public int getSncMode(String in_sSysId)
            throws CannotRetrieveException
    {
        int l_nRetVal = -1;

        String l_sSncMode = findString(m_collSncModeMap, in_sSysId);
        if (l_sSncMode != null && l_sSncMode.length() > 0)
        {
            try
            {
                l_nRetVal = Integer.parseInt(l_sSncMode);
            }
            catch (NumberFormatException e)
            {
                throw new CannotRetrieveException();
            }
        }

        return (l_nRetVal);
    }

    public boolean setSncQoP(String in_sSncQoP)
    {
        return parseSeparatedString(m_collSncQoPMap, in_sSncQoP);
    }

    public int getSncQoP(String in_sSysId)
            throws CannotRetrieveException
    {
        int l_nRetVal = -1;

        String l_sSncQoP = findString(m_collSncQoPMap, in_sSysId);
        if (l_sSncQoP != null && l_sSncQoP.length() > 0)
        {
            try
            {
                l_nRetVal = Integer.parseInt(l_sSncQoP);
            }
            catch (NumberFormatException e)
            {
                throw new CannotRetrieveException();
            }
        }

        return (l_nRetVal);
    }

    public boolean setSncIdentity(String in_sSncIdentity)
    {
        return parseSeparatedString(m_collSncIdentiyMap, in_sSncIdentity);
    }

    public String getSncIdentity(String in_sSysId)
    {
        String l_sSncIdentity = findString(m_collSncIdentiyMap, in_sSysId);
        return (l_sSncIdentity);
    }

    public boolean setSncLibraryPath(String in_sSncLibraryPath)
    {
        return parseSeparatedString(m_collSncLibraryPathMap, in_sSncLibraryPath);
    }

    public String getSncLibraryPath(String in_sSysId)
    {
        String l_sSncLibraryPath = findString(m_collSncLibraryPathMap, in_sSysId);
        return (l_sSncLibraryPath);
    }

    /**
     * sets the default SNC Library Path
     *
     * @param sncLibraryPathDefault
     */
    public void setSncLibraryPathDefault(String sncLibraryPathDefault)
    {
        if (sncLibraryPathDefault == null)
        {
            m_sSncLibraryPathDefault = "";
        }
        else
        {
            // "%20" contains no regex metacharacters, so replaceAll acts here as a literal
            // replacement.
            m_sSncLibraryPathDefault = sncLibraryPathDefault.replaceAll("%20", " ");
        }
    }

    /**
     * retrieves the default SNC Library Path
     *
     *
     * @return m_sSncLibraryPathDefault
     */
    public String getSncLibraryPathDefault()
    {
        return (m_sSncLibraryPathDefault);
    }

    public boolean setSncTrustedSystems(String in_sSncTrustedSystems)
    {
        return parseSeparatedString(m_collSncTrustedSystemsMap, in_sSncTrustedSystems);
    }

    public String getSncTrustedSystem(String in_sSysId)
    {
        String l_sSncTrustedSystem = findString(m_collSncTrustedSystemsMap, in_sSysId);
        return (l_sSncTrustedSystem);
    }

    /**
     * Returns an SNC Map such that
     * key is the sysID of the corresponding system, and value is a Map pointing
     * from SNC characteristic to SNC value.
     */
    Map<String, Map<String, String>> getSncValueMap()
    {
        // the properties for all the systems are represented by this return value.
        Map<String, Map<String, String>> ret = new java.util.HashMap<String, Map<String, String>>();
        // get one of the sets of properties.
        for (Object obj : m_collSncLibraryPathMap.keySet())
        {
            String logicalSystem = obj.toString();
            // Systems are enumerated from the library path map only, and the empty-id default
            // entry is skipped. The other values for each system may still come from their own
            // default entries through findString. A non-numeric mode or QoP makes getSncMode or
            // getSncQoP throw out of this method. A missing mode or QoP shows up as "-1".
            if (!"".equals(logicalSystem))
            {
                HashMap<String, String> innerRet = new java.util.HashMap<String, String>();
                innerRet.put("SNC_LIB", getSncLibraryPath(logicalSystem));
                innerRet.put("SNC_MODE", "" + getSncMode(logicalSystem));
                innerRet.put("SNC_MYNAME", getSncIdentity(logicalSystem));
                innerRet.put("SNC_PARTNERNAME", (getSncTrustedSystem(logicalSystem) == null ? "" : getSncTrustedSystem(logicalSystem)));
                innerRet.put("SNC_QOP", "" + getSncQoP(logicalSystem));
                ret.put(logicalSystem, innerRet);
            }
        }
        return ret;
    }

    public boolean setMaxFailures(String in_sMaxFailures)
    {
        return parseSeparatedString(m_collMaxFailures, in_sMaxFailures);
    }

    public String getMaxFailures(String in_sSysId)
    {
        String l_sMaxFailures = findString(m_collMaxFailures, in_sSysId);
        return (l_sMaxFailures);
    }

    public boolean setRetryInterval(String in_sRetryInterval)
    {
        return parseSeparatedString(m_collRetryInterval, in_sRetryInterval);
    }

    public String getRetryInterval(String in_sSysId)
    {
        String l_sRetryInterval = findString(m_collRetryInterval, in_sSysId);
        return (l_sRetryInterval);
    }

    /**
     * Splits {…} items, then splits each item into [id][value]. Returns true for a null source and
     * leaves the map unchanged. If any item has fewer than two bracketed parts, get(1) throws and
     * the result is false. Items stored before that item stay in the map.
     */
    private boolean parseSeparatedString(Properties in_collStringMap, String in_sSourceString)
    {
        if (in_collStringMap == null)
            return false;

        boolean l_bRetVal = true;

        // Parse the items
        try
        {
            SAPR3Helpers.SeparatedString l_objList = new SAPR3Helpers.SeparatedString(in_sSourceString, SYSTEM_ENCLOSE[0], SYSTEM_ENCLOSE[1]);
            List l_collStrings = l_objList.getStrings();
            if (l_collStrings != null)
            {
                for (int i = 0; i < l_collStrings.size(); i++)
                {
                    String l_sItem = (String) l_collStrings.get(i);
                    SAPR3Helpers.SeparatedString l_sSystem = new SAPR3Helpers.SeparatedString(l_sItem, CREDENTIAL_ENCLOSE[0], CREDENTIAL_ENCLOSE[1]);
                    List l_collSysStrings = l_sSystem.getStrings();
                    String l_sSysItem = (String) l_collSysStrings.get(1);
                    // This must run before %20 is replaced, because unescapePassword uses %20 to
                    // find where the password ends.
                    l_sSysItem = unescapePassword(l_sSysItem);
                    // Unescape service specific blank spaces there
                    l_sSysItem = l_sSysItem.replace(ENCODED_BLANK_SPACE, BLANK_SPACE);

                    in_collStringMap.setProperty((String) l_collSysStrings.get(0), l_sSysItem);
                }
            }
        }
        catch (Exception e)
        {
            // Goofed on Parsing - Return false
            l_bRetVal = false;
        }
        return (l_bRetVal);
    }

    /**
     * If the connection string contains an encoded and encrypted password after
     * the PASSWD= tag, replaces it with the decoded and decrypted password.
     *
     * @param connectionString the fully parsed connection string
     * @return the connection string with the decrypted password
     */
    private String unescapePassword(String connectionString)
    {
        // let's find where the password starts!
        int startIndex = connectionString.indexOf(PASSWD_TAG);
        // A tag at index 0 also returns the string unchanged, not only a missing tag.
        if (startIndex <= 0)
        {
            // we have no password or no aplication name for this system, do nothing!
            return connectionString;
        }

        // 7 is the length of PASSWD=, so beforePassword ends just after the tag. afterPassword
        // starts at the tag itself, so passwordStr below still begins with PASSWD= until
        // substring(7) drops it.
        String beforePassword = connectionString.substring(0, startIndex + 7);
        String afterPassword = connectionString.substring(startIndex);

        // The password ends at the next encoded blank. This only works because
        // parseSeparatedString unescapes the password before it turns %20 into spaces. Example:
        // "X=1%20PASSWD=abc%20Y=2" gives passwordStr "PASSWD=abc" and tail "%20Y=2".
        int endIndex = afterPassword.indexOf(ENCODED_BLANK_SPACE);
        String passwordStr;
        if (endIndex > 0)
        {
            passwordStr = afterPassword.substring(0, endIndex);
            afterPassword = afterPassword.substring(endIndex);
        }
        else
        {
            // Without a following %20, the last two characters are kept as the tail and are not
            // part of the password. The tail can never be shorter than two characters here,
            // because afterPassword starts with the 7-character tag.
            passwordStr = afterPassword.substring(0, afterPassword.length() - 2);
            afterPassword = afterPassword.substring(afterPassword.length() - 2);
        }

        if (passwordStr.length() > 0)
        {
            try
            {
                // Decode password string
                passwordStr = URLDecoder.decode(passwordStr);
                // Remove the PASSWD= leading string
                passwordStr = AuthUtil.decryptPassword(passwordStr.substring(7));
            }
            catch (Exception ex)
            {
                // we tried to do something, but didn't didn't work
                // the entry cannot be used, so report the failure to the parser.
                throw new CannotRetrieveException();
            }
        }

        // reconstruct the connection string with the "real" password
        return beforePassword + passwordStr + afterPassword;
    }

    /**
     * Looks up the exact id first. For a non-empty id with no entry of its own, it falls back to
     * the entry stored under the empty id. An empty id gets only its own entry, and a null id or
     * null map gives null.
     */
    private String findString(Properties io_collStringMap, String in_sSysId)
    {
        String l_sRetVal = null;
        if (io_collStringMap != null && in_sSysId != null)
        {
            try
            {
                l_sRetVal = io_collStringMap.getProperty(in_sSysId);

                // For backwards compatibility we need to check if we need to provide the "default"
                // system to a client entry that doesn't have it's own entry.
                if (l_sRetVal == null && in_sSysId.length() > 0)
                {
                    l_sRetVal = (io_collStringMap.getProperty(""));
                }
            }
            catch (Exception e)
            {
                l_sRetVal = null;
            }
        }
        return (l_sRetVal);
    }

    public Properties getAllSystemCredentials()
    {
        // Returns the internal map itself, so changes made by callers alter this state directly.
        return m_collSystemCredentials;
    }

    /**
     * This is an exact-id lookup, like disableSystem, so the default entry never marks a system as
     * disabled.
     */
    public boolean isDisabledSystem(String in_sSysId)
    {
        boolean l_bRetVal = false;
        if (null == in_sSysId)
            return l_bRetVal;

        String l_sAvail = m_collAvailability.getProperty(in_sSysId);
        if (SI_DISABLED_SYSTEM_FLAG.equals(l_sAvail))
        {
            l_bRetVal = true;
        }
        return (l_bRetVal);
    }

    /**
     * Any parse failure of the mode counts as SNC being off.
     */
    public boolean isSNCEnabled(String in_sSysId)
    {
        try
        {
            int l_nSncMode = getSncMode(in_sSysId);
            // SNC is on when the lowest bit of a valid mode is set
            return l_nSncMode >= 0 && (l_nSncMode & 1) != 0;
        }
        catch (CannotRetrieveException e)
        {
            return false;
        }
    }

    /**
     * SNC counts as used only when SNC is enabled and the credential string has a non-empty
     * SNC_MYNAME.
     */
    public boolean isSNCUsed(String in_sSysId)
    {
        if (isSNCEnabled(in_sSysId))
        {
            try
            {
                Properties props = getSystemCredentialsAsProperties(in_sSysId);
                String l_sSncMyName = props.getProperty("SNC_MYNAME");
                return null != l_sSncMyName && !"".equals(l_sSncMyName);
            }
            catch (CannotRetrieveException e)
            {
                return false;
            }
        }
        return false;
    }

    public String[] getMemberGroupsArray()
    {
        return SAPR3Desktop.generateMappedGroupsArray(m_sMemberGroups);
    }

}
