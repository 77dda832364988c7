/*
 * Encodes, parses and selects per-host values, such as database paths or passwords, kept in one
 * string. Entries are separated by '*', each is either a bare value or host=value, and '^' escapes
 * the separator characters inside values. A static block resolves this machine's short name,
 * canonical name and IP once; findHostElement keeps the entries whose host is absent or equals one
 * of them, and findBestMatch picks among those. validateUserInput encrypts each value before
 * storage, while splitHostInfoString, joinHostInfoString and mergeHostInfo convert the string to
 * and from a map keyed by host, with "" for the hostless entry.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.misc.CharacterHelper;
import com.dranetor.celib.misc.StringPatternHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class LDAPHostInfoHelper
{
    
    //LDAP host info helper class
    
    
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPHostInfoHelper");
    /**
     * SYMBOLS holds the same three characters as the separators and indicator above; it is passed
     * with '^' to StringPatternHelper.format whenever a value is written back into a host string.
     */
    static final char ESCAPE_CHAR = '^';
    static final char HOST_SEPARATOR = '*';
    static final char HOST_DB_ELEMENT_SEPARATOR = '=';
    static final char UNENCRYPTED_PWD_INDICATOR = '&';
    static final String HOST_SEPARATOR_STR = CharacterHelper.toString('*');
    static final String HOST_DB_ELEMENT_SEPARATOR_STR = CharacterHelper.toString('=');
    static final String UNENCRYPTED_PWD_INDICATOR_STR = CharacterHelper.toString('&');
    static final char[] SYMBOLS = new char[]{'*', '=', '&'};
    /**
     * These are the local identities an entry's host name is compared against; all three remain
     * null if the local host cannot be resolved, and then only hostless entries can match.
     */
    private static String s_shortHostName;
    private static String s_fqHostName;
    private static String s_ip;

    static
    {
        InetAddress netAddr = null;

        try
        {
            netAddr = InetAddress.getLocalHost();
            s_shortHostName = netAddr.getHostName();

            try
            {
                // If the reflective lookup or call of getCanonicalHostName fails for any reason,
                // the fully qualified name falls back to the short name, so matching still works
                // on the short name.
                Method method = InetAddress.class.getMethod("getCanonicalHostName", new Class[0]);
                s_fqHostName = (String) method.invoke(netAddr, new Object[0]);
            }
            catch (Exception e)
            {
                s_fqHostName = s_shortHostName;
            }

            s_ip = netAddr.getHostAddress();
        }
        catch (UnknownHostException e)
        {
            LOG.error("Fail to get local host", e);
        }

    }

    /**
     * Returns null for null input. Otherwise each entry keeps its host prefix and has its value
     * encrypted and re-escaped, e.g. "h=pw1*pw2" becomes "h=" plus the escaped encryption of pw1,
     * then '*', then the escaped encryption of pw2.
     */
    static String validateUserInput(String hostInfo)
    {
        if (hostInfo == null)
        {
            return null;
        }
        else
        {

            StringBuffer ret = new StringBuffer();
            List hosts = StringPatternHelper.split(hostInfo, HOST_SEPARATOR_STR, '^');
            String host = null;

            //then parse the host i.e. hostName=value
            for (Iterator iter = hosts.iterator(); iter.hasNext(); )
            {
                String element = null;
                String hostInfoString = (String) iter.next();

                // host name=value
                List dbElement = StringPatternHelper.split(hostInfoString, HOST_DB_ELEMENT_SEPARATOR_STR, '^');

                //host name will be empty for single element whereas the same will be there for multiple host list
                if (dbElement.size() == 1)
                {
                    host = null;
                    element = (String) dbElement.get(0);
                }
                else
                {
                    // More than two pieces are only reported through the logger's assertion; past
                    // this check only the first two pieces are read.
                    LOG.assertTrue(dbElement.size() == 2, "validateUserInput(): element isn't parsed correctly");
                    host = (String) dbElement.get(0);
                    element = (String) dbElement.get(1);
                }
                // An empty value is left empty instead of being encrypted, so a blank entry stays
                // recognisably blank.
                if (!"".equals(element))
                {
                    element = StringPatternHelper.format(AuthUtil.encryptPassword(element), '^', SYMBOLS);
                }
                // The separator is added only between entries, so the result never starts with
                // '*'.
                if (ret.length() > 0)
                {
                    ret.append(HOST_SEPARATOR_STR);
                }
                //prefix the element with its host name
                if (host != null)
                {
                    ret.append(host);
                    ret.append(HOST_DB_ELEMENT_SEPARATOR_STR);
                }
                ret.append(element);
            }

            return ret.toString();
        }
    }

    /**
     * Returns the first matching value, except when matchPath is given and two or more entries
     * match: then it returns the first value that is a directory containing matchPath. E.g.
     * matches "/a" and "/b" with only "/b/x.db" a file gives "/b"; if no candidate holds the file
     * the result is "", not the first match. A single match is returned without checking
     * matchPath, and no match gives "".
     */
    static String findBestMatch(String hostInfoString, boolean doDecrypt, String matchPath) throws SDKException
    {
    	//collect the elements that apply to this host
        List matches = findHostElement(hostInfoString, doDecrypt);
        int numHosts = matches.size();
        if (matchPath != null && numHosts > 1)
        {
            Iterator iter = matches.iterator();

            while (iter.hasNext())
            {
                String nextPath = (String) iter.next();
                File file = new File(nextPath, matchPath);
                //return the first path that contains the requested file
                if (file.isFile())
                {
                    return nextPath;
                }
            }
        }
        else if (numHosts > 0)
        {
        	//return the first match
            return (String) matches.get(0);
        }

        return "";
    }

    /**
     * Matches keep the input order. Host comparison is exact String.equals, so case or format
     * differences from the resolved local names cause a miss.
     */
    static List findHostElement(String hostInfoString, boolean doDecrypt) throws SDKException
    {
        List matches = new ArrayList();
        List hosts = StringPatternHelper.split(hostInfoString, HOST_SEPARATOR_STR, '^');
        Iterator iter = hosts.iterator();

        while (iter.hasNext())
        {
            String hostInfo = (String) iter.next();

            // host name=value
            List dbElement = StringPatternHelper.split(hostInfo, HOST_DB_ELEMENT_SEPARATOR_STR, '^');
            String element = null;
            String host = null;

            //host name will be empty if only single element is present and will be there for multiple element case
            if (dbElement.size() == 1)
            {
                host = null;
                element = (String) dbElement.get(0);
            }
            else if (dbElement.size() == 2)
            {
                host = (String) dbElement.get(0);
                element = (String) dbElement.get(1);
            }
            else
            {
                // An entry with three or more pieces leaves element null and is skipped by the
                // check below rather than added.
                LOG.assertTrue(dbElement.size() <= 2, "Input host string error");
            }

            //match host name
            if (element != null && (host == null || host.equals(s_shortHostName) || host.equals(s_fqHostName) || host.equals(s_ip)))
            {
                String bestMatch = StringPatternHelper.unformat(element, '^');
                if (doDecrypt)
                {
                    bestMatch = AuthUtil.decryptPassword(bestMatch);
                }

                matches.add(bestMatch);
            }
        }

        return matches;
    }

    /**
     * Builds a host-to-value map with values unescaped but not decrypted; a hostless entry is
     * stored under "". E.g. "v*h=w" gives {"":"v","h":"w"}, and a later entry for the same host
     * overwrites an earlier one.
     */
    static HashMap<String, String> splitHostInfoString(String hostInfo)
    {
        HashMap<String, String> params = new HashMap();
        List hostsMapping = StringPatternHelper.split(hostInfo, HOST_SEPARATOR_STR, '^');
        Iterator mappingIter = hostsMapping.iterator();

        while (mappingIter.hasNext())
        {
            String value = null;
            String hostName = "";
            String assignment = (String) mappingIter.next();
            List paramsMapping = StringPatternHelper.split(assignment, HOST_DB_ELEMENT_SEPARATOR_STR, '^');
            if (paramsMapping.size() == 1)
            {
                value = (String) paramsMapping.get(0);
            }
            else if (paramsMapping.size() == 2)
            {
                hostName = (String) paramsMapping.get(0);
                value = (String) paramsMapping.get(1);
            }

            if (value == null)
            {
                LOG.error("Invalid host parameter strings. Too many separator " + HOST_DB_ELEMENT_SEPARATOR_STR);
            }
            else
            {
                params.put(hostName, StringPatternHelper.unformat(value, '^'));
            }
        }

        return params;
    }

    /**
     * Reverses splitHostInfoString: the hostless value, if present, is written first as a bare
     * value, and the other entries follow as host=value in HashMap iteration order, which is not
     * fixed. Values are escaped with '^'; host names are written as they stand.
     */
    static String joinHostInfoString(HashMap<String, String> params)
    {
        ArrayList paramsMapping = new ArrayList();
        if (params.containsKey(""))
        {
            paramsMapping.add(StringPatternHelper.format(params.get(""), '^', SYMBOLS));
        }

        Iterator paramNameIter = params.keySet().iterator();

        while (true)
        {
            String paramName;
            do
            {
                if (!paramNameIter.hasNext())
                {
                    StringBuilder hostInfo = new StringBuilder();
                    String separator = "";

                    String mapping;
                    // The separator becomes '*' only after the first mapping is appended, so
                    // entries are joined without a leading separator.
                    for (Iterator mappingIter = paramsMapping.iterator(); mappingIter.hasNext(); separator = HOST_SEPARATOR_STR)
                    {
                        mapping = (String) mappingIter.next();
                        hostInfo.append(separator);
                        hostInfo.append(mapping);
                    }

                    return hostInfo.toString();
                }

                paramName = (String) paramNameIter.next();
            }
            while (paramName.equals(""));

            String value = StringPatternHelper.format(params.get(paramName), '^', SYMBOLS);
            String assignment = paramName + HOST_DB_ELEMENT_SEPARATOR_STR + value;
            paramsMapping.add(assignment);
        }
    }

    /**
     * Only keys present in current survive: a null value in current is filled from previous, a key
     * found only in previous is dropped, and a key null in both is logged and left out. E.g.
     * current {h:null} with previous {h:"p"} gives {h:"p"}.
     */
    static HashMap<String, String> mergeHostInfo(HashMap<String, String> current, HashMap<String, String> previous)
    {
        HashMap<String, String> result = new HashMap();
        Iterator paramNameIter = current.keySet().iterator();

        while (paramNameIter.hasNext())
        {
            String paramName = (String) paramNameIter.next();
            String value = current.get(paramName);
            if (value == null)
            {
                value = previous.get(paramName);
            }

            if (value == null)
            {
                LOG.error(paramName + ": empty value in LDAPHostInfo");
            }
            else
            {
                result.put(paramName, value);
            }
        }

        return result;
    }
}
