package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.celib.text.CharUtils;
import com.dranetor.celib.text.EscapedStrings;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class to retrieve LDAP host information.
 * 
 */
class LDAPHostInfoHelper {

	private static final Logger2 LOG = LoggerFactory.getLogger(
			"com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPHostInfoHelper");

	// escape character used when splitting and joining host information.
	static final char SEPARATOR = '^';
	// The following are special characters that separate host entries and
	// key / value pairs, and mark encrypted values.  They are escaped when written.
	static final char HOST_DELIMITER = '*';
	static final char KEY_VALUE_SEPARATOR = '=';
	static final char ENCRYPTED_MARKER = '&';
	static final String HOST_DELIMITER_STRING = CharUtils.valueOf(HOST_DELIMITER);
	static final String KEY_VALUE_SEPARATOR_STRING = CharUtils.valueOf(KEY_VALUE_SEPARATOR);
	static final String ENCRYPTED_MARKER_STRING = CharUtils.valueOf(ENCRYPTED_MARKER);
	static final char[] SPECIAL_CHARS = new char[]{HOST_DELIMITER, KEY_VALUE_SEPARATOR, ENCRYPTED_MARKER};

	/**
	 * All three stay null if the local host cannot be resolved. In that case getHostList skips
	 * every entry that names a host.
	 */
	private static String LOCAL_HOST_NAME;
	private static String CANONICAL_HOST_NAME;
	private static String LOCAL_HOST_ADDRESS;

	static Class inetAddressClass;

	static {
		// Runs once at class load, so resolving the local host may block on name lookup here.
		try {
			InetAddress address = InetAddress.getLocalHost();
			LOCAL_HOST_NAME = address.getHostName();
			try {
				// getCanonicalHostName is looked up via reflection.
				if (inetAddressClass == null) {
					inetAddressClass = classForName("java.net.InetAddress");
				}
				// Any failure in this block, including a missing method, falls back to the plain
				// host name instead of leaving the canonical name null.
				Method getCanMethod = inetAddressClass.getMethod( "getCanonicalHostName", null );
				CANONICAL_HOST_NAME = (String)getCanMethod.invoke( address, null );
			} catch (Exception e) {
				// Fall back to the plain host name.
				CANONICAL_HOST_NAME = LOCAL_HOST_NAME;
			}
			LOCAL_HOST_ADDRESS = address.getHostAddress();

		} catch (UnknownHostException e) {
			// The failure is only logged. The class still loads, with the local host fields left
			// null.
			LOG.error("Fail to get local host", e);
		}

	}

	/**
     * 
     * @param hostString host entries separated by '*', each either a value or
     *        a host=value pair
     * @param clientSideOnly
     *            true to convert values that begin with the '&' marker
     * @return null if hostString is null, else the rebuilt host string
     */
	static String decryptHostString( String hostString, boolean clientSideOnly ) {

    	// Null in gives null out. Otherwise every '*'-separated entry is rebuilt in its original
    	// order.
    	if (hostString == null) {
    		return null;
    	}
        StringBuffer validInput = new StringBuffer();
        List hostList = EscapedStrings.split(hostString, HOST_DELIMITER_STRING, SEPARATOR);
        for (Iterator hostInfoIt = hostList.iterator(); hostInfoIt.hasNext();) {
            String nextHost = (String) hostInfoIt.next();
            String hostName = null;
            String hostPort = null;
            List hostPort_hostName_list = EscapedStrings.split(nextHost, KEY_VALUE_SEPARATOR_STRING,
                    SEPARATOR);
            // One part is a bare value, and two parts are host=value. Any other count is reported
            // through assertTrue, and the first two parts are used.
            if (hostPort_hostName_list.size() == 1) {
                hostPort = (String) hostPort_hostName_list.get(0);

            } else {
                LOG.assertTrue(hostPort_hostName_list.size() == 2,
                        "validateUserInput(): element isn't parsed correctly");

                hostName = (String) hostPort_hostName_list.get(0);
                hostPort = (String) hostPort_hostName_list.get(1);
            }

            // The empty check keeps charAt(0) from throwing on an entry such as "host=".
            if (clientSideOnly && !"".equals(hostPort) && hostPort.charAt(0) == ENCRYPTED_MARKER) {
                // try to retrieve real password at client side.
                hostPort = EscapedStrings.unescape(hostPort
                        .substring(1), SEPARATOR);

                // The marker is dropped, and the result is re-escaped so that a '*', '=' or '&'
                // inside it cannot split the entry on the next parse. For example, "h=&x*y"
                // becomes "h=" + the escaped wrap of "x" + "*y".
                String decryptedPassword = LoginMessageCodec.wrapWithTimestamp(hostPort);
                hostPort = EscapedStrings.escape(decryptedPassword, SEPARATOR,
                        SPECIAL_CHARS);
            }
            if (validInput.length() > 0) {
                validInput.append(HOST_DELIMITER_STRING);
            }
            if (hostName != null) {
                validInput.append(hostName);
                validInput.append(KEY_VALUE_SEPARATOR_STRING);
            }
            validInput.append(hostPort);
        }

        return validInput.toString();
    }

	/**
	 * With a file name and more than one host, this returns the first host value that is a
	 * directory holding a regular file of that name, or "" if none does. A single host is returned
	 * without checking the file, and no hosts gives "".
	 */
	static String findHostWithFile(String hostString, boolean decrypt, String fileName)  throws SDKException {
		List hostNames = getHostList( hostString, decrypt );
		    // if more than one host, return the first one that contains the file
		    int hostNum = hostNames.size();
		    if (fileName!= null && hostNum > 1) {
		        for (Iterator iter = hostNames.iterator(); iter.hasNext();) {
		            String nextTry = (String) iter.next();
		            if (new File(nextTry,fileName).isFile()) {
		                return nextTry;
		            }
		        }
		        // no file found, return empty host
		        return "";
		    } else if (hostNum > 0) {
		        return (String)hostNames.get(0);
		    } else {
		        //no host specified in the host and port string, return empty host
		        return "";
		    }

	}

	static List getHostList(String hostString, boolean decrypt)  throws SDKException {
		List hostNames = new ArrayList();
		// '^' here is the same character as SEPARATOR, so the split and the later unescape agree.
		List hostList = EscapedStrings.split(hostString, HOST_DELIMITER_STRING, '^');
			Iterator iter = hostList.iterator();
		while (iter.hasNext()) {
			String nxtHost = (String) iter.next();
			String hostName = null;
			String hostPort = null;
			List hostPort_hostName = EscapedStrings.split(nxtHost,KEY_VALUE_SEPARATOR_STRING, '^');
			if ( hostPort_hostName.size() == 1) {
				hostPort = (String) hostPort_hostName.get(0);
			} else if ( hostPort_hostName.size() == 2) {
				// Get the first part of the tag, which should be host
				hostName= (String) hostPort_hostName.get(0);
				hostPort = (String) hostPort_hostName.get(1);
			} else {
				// Entries with more than two parts leave hostPort null and are dropped just below.
				LOG.assertTrue(hostPort_hostName.size() <= 2, "Input host string error");
			}
			// A named entry is kept only when the name exactly matches the local host name,
			// canonical name or address, using case-sensitive equals.
			if ( hostPort == null) {
				continue;
			}
			// Skip entries whose host name is given and is not the local host
			if (hostName != null && !hostName.equals(LOCAL_HOST_NAME) && !hostName.equals(CANONICAL_HOST_NAME) && !hostName.equals(LOCAL_HOST_ADDRESS)) {
				continue;
			}
			// Unescaping happens only after filtering. When decrypt is set, unwrapMessage then
			// runs on the unescaped value.
			hostPort = EscapedStrings.unescape(hostPort, SEPARATOR);
			if (decrypt) {
				hostPort = LoginMessageCodec.unwrapMessage(hostPort);
			}
			hostNames.add(hostPort);
		}

		return hostNames;
	}

	/**
	 * Rethrows as an Error, so it passes through catch (Exception) blocks such as the one in the
	 * static initializer.
	 */
	static Class classForName(String name) {
	    try {
	        return Class.forName(name);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}


}
