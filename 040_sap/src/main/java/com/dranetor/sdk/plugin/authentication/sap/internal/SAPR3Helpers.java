package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.secure.ArrayHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides a wrapper on the SAP R3 obejct such as users and groups
 * 
 */
public class SAPR3Helpers
{

    private static final ILogger LOG = LoggerManager.getLogger(SAPR3Helpers.class.getName());

    // Separators used for building a SAP object ID.
    private static final String CLIENT_SEPARATOR = "~";
    private static final String USER_SEPARATOR1 = "/";
    private static final String USER_SEPARATOR2 = "\\";
    private static final String PASSWORD_SEPARATOR = "\n";
    private static final String GROUP_SEPARATOR = "@";
    private static final String SUBSYSTEM_SEPARATOR = "CLNT";

    private static final String OBJECT_SEPARATOR = ";";

    /**
     * The length of a SAP client number.
     */
    public static final int CLIENT_LEN = 3;

    /**
     * The length of a SAP system id.
     */
    public static final int SYSID_LEN = 3;

    /**
     * The length of a SAP user.
     */

    public static final int USER_LEN = 12;
    /**
     * The length of a SAP group.
     */

    public static final int GROUP_LEN = 12;

    public static final String DEFAULT_SID = "&$(";

    public static final String DEFAULT_CLNT = "%^$";

    /**
     * Class that represent a parseable SAP object id which should contains a
     * client number and SAP user/group So far this is just a wrapper of a
     * string, we'll provide more functionality when needed
     */
    public static class ParseableObjectId
    {

        protected ParseableObjectId()
        {
            m_bIsUser = true;
        }

        public ParseableObjectId(String in_rSID, String in_rClient, String in_rUserOrGroup, boolean in_bIsUser)
        {
            m_sSID = in_rSID;
            m_sClient = in_rClient;
            m_sUserOrGroup = in_rUserOrGroup;
            m_bIsUser = in_bIsUser;
        }

        /**
         * Get the client name.
         * 
         * @return client name
         */
        public String getClient()
        {
            return m_sClient;
        }

        /**
         * Get the system ID.
         * 
         * @return system id
         */
        public String getSID()
        {
            return m_sSID;
        }

        /**
         * Get the user name.
         * 
         * @return user name
         */
        public String getUser()
        {
            return m_sUserOrGroup;
        }

        /**
         * Get the group name.
         * 
         * @return group name
         */
        public String getGroup()
        {
            return getUser();
        }

        /**
         * Determine if the object ID is user or not.
         * 
         * @return true if is user
         */
        public boolean isUser()
        {
            return (m_bIsUser);
        }

        /**
         * Get the object id.
         * 
         * @return the object id
         */
        public char[] getObjectId()
        {
            // Builds "SID~client/user" for a user or "SID~client@group" for a group. Example: SID
            // ABC, client 100 and user U1 give "ABC~100/U1". If either the SID or the client is
            // empty, only the name is returned. If the name is empty, an empty array is returned.
            String out_sObjectId = "";

            if (m_sUserOrGroup != null && m_sUserOrGroup.length() > 0)
            {
                if (m_sSID != null && m_sSID.length() > 0 && m_sClient != null && m_sClient.length() > 0)
                {
                    out_sObjectId = m_sSID;

                    // Add "~" only if there is an SID and client.
                    out_sObjectId += CLIENT_SEPARATOR;
                    out_sObjectId += m_sClient;
                }

                // Add "/" or "@" only after the client.
                if (out_sObjectId.length() > 0)
                {
                    if (m_bIsUser)
                    {
                        out_sObjectId += USER_SEPARATOR1;
                    }
                    else
                    {
                        out_sObjectId += GROUP_SEPARATOR;
                    }
                }

                out_sObjectId += m_sUserOrGroup;
            }
            else
            {
                LOG.info("UserOrGroup is empty, return empty object id");
            }

            return (out_sObjectId.toCharArray());
        }

        protected String m_sClient;
        protected String m_sSID;
        protected String m_sUserOrGroup;
        protected boolean m_bIsUser;

    }

    public static class SecSAPR3Object extends ParseableObjectId
    {

        public SecSAPR3Object(String in_sSID, String in_sClient, String in_sUserOrGroup, boolean in_bIsUser)
        {
            super(in_sSID, in_sClient, in_sUserOrGroup, in_bIsUser);
        }

        public SecSAPR3Object(String in_sObjectId)
        {
            if (in_sObjectId != null && in_sObjectId.length() > 0)
            {
                splitObjectId(in_sObjectId);
            }
        }

        @Override
		public String toString() {
			// Unlike getObjectId, this adds the prefix and separator whenever the SID and client
			// are set, even if the name is null or empty.
			StringBuffer buf = new StringBuffer();

			if ((m_sSID != null) && (m_sSID.length() > 0) && (m_sClient != null) && (m_sClient.length() > 0)) {
				buf.append(m_sSID);
				buf.append(CLIENT_SEPARATOR);
				buf.append(m_sClient);

				if (m_bIsUser) {
					buf.append(USER_SEPARATOR1);
				} else {
					buf.append(GROUP_SEPARATOR);
				}
			}

			if (m_sUserOrGroup != null) {
				buf.append(m_sUserOrGroup);
			}

			return buf.toString();
		}

        protected void splitObjectId(String in_sObjectId)
        {
            int idLength = in_sObjectId.length();
            // The minimum length is 8: a 3-character SID, '~', a 3-character client, and a
            // separator. Example: "ABC~100@GRP1" gives SID ABC, client 100 and group GRP1. Shorter
            // strings, or strings whose positions 3 and 7 do not match, are kept whole as a user
            // name.
            if (idLength < SYSID_LEN + 1 + CLIENT_LEN + 1)
            {
                LOG.info("object id: " + in_sObjectId + " is very short, assume it is just a user");
                m_sUserOrGroup = in_sObjectId;
            }
            else
            {
                char firstSeparator = in_sObjectId.charAt(SYSID_LEN);
                char secondSeparator = in_sObjectId.charAt(SYSID_LEN + 1 + CLIENT_LEN);

                // A backslash is accepted as a user separator when parsing, but getObjectId and
                // toString always write '/'.
                if (firstSeparator != CLIENT_SEPARATOR.charAt(0) || (secondSeparator != USER_SEPARATOR1.charAt(0) && secondSeparator != USER_SEPARATOR2.charAt(0) && secondSeparator != GROUP_SEPARATOR.charAt(0)))
                {
                    LOG.info("object id: " + in_sObjectId + " does not contain sysid and client id separators, assume it is just a user");
                    m_sUserOrGroup = in_sObjectId;
                }
                else
                {
                    if (secondSeparator == GROUP_SEPARATOR.charAt(0))
                    {
                        // it is a group
                        m_bIsUser = false;
                    }
                    else
                    {
                        m_bIsUser = true;
                    }

                    m_sSID = in_sObjectId.substring(0, SYSID_LEN);
                    m_sClient = in_sObjectId.substring(SYSID_LEN + 1, SYSID_LEN + 1 + CLIENT_LEN);
                    m_sUserOrGroup = in_sObjectId.substring(SYSID_LEN + 1 + CLIENT_LEN + 1);
                }
            }
        }

    }

    public static class Credential extends SecSAPR3Object
    {
        public Credential(String in_sSID, String in_sClient, String in_sUser, char password[])
        {
            super(in_sSID, in_sClient, in_sUser, true);
            m_sPassword = password;
        }

        public char[] getPassword()
        {
            return m_sPassword;
        }

        @Override
        public char[] getObjectId()
        {
            char objId[] = super.getObjectId();

            if (m_sPassword == null)
            {
                return (objId);
            }

            // The result is the object id, a newline, then the password. getPassword returns the
            // array that was passed in, not a copy.
            char concatArr[][] = { objId, PASSWORD_SEPARATOR.toCharArray(), m_sPassword };

            return ArrayHelper.concatenate(concatArr);

        }

        protected char[] m_sPassword = null;

    }

    /**
     * Class that represents a SAP logical system made of a system id and a
     * client number, in the form SID + "CLNT" + client.
     */
    public static class SubSystem extends ParseableObjectId
    {

        public SubSystem(String in_sSID, String in_sClient)
        {
            super(in_sSID, in_sClient, "", true);
        }

        public SubSystem(String in_sObjectId)
        {
            splitObjectId(in_sObjectId);
        }

        protected void splitObjectId(String in_sObjectId)
        {
            m_sUserOrGroup = null;
            m_sSID = null;
            m_sClient = null;

            // Splits at the first "CLNT". Example: "ABCCLNT100" gives SID ABC and client 100.
            // Without "CLNT", the SID and client stay null. A null argument is not checked here.
            int l_nClnt = in_sObjectId.indexOf(SUBSYSTEM_SEPARATOR);
            if (l_nClnt != -1)
            {
                m_sSID = in_sObjectId.substring(0, l_nClnt);
                m_sClient = in_sObjectId.substring(l_nClnt + SUBSYSTEM_SEPARATOR.length());
            }
        }

        /**
         * Get the sub system id.
         * 
         * @return the sub system id
         */
        public String getSubSystemId()
        {
            StringBuilder out_sbObjectId = new StringBuilder();

            // Returns an empty string unless both the SID and the client are non-empty.
            if (m_sSID != null && m_sSID.length() > 0 && m_sClient != null && m_sClient.length() > 0)
            {
                out_sbObjectId.append(m_sSID).append(SUBSYSTEM_SEPARATOR).append(m_sClient);
            }

            return (out_sbObjectId.toString());
        }
    }

    public static class SecSAPR3ObjectIdSeq implements Iterable<SecSAPR3Object>
    {
        public SecSAPR3ObjectIdSeq(String in_rObjectIdSeq)
        {
            SplitObjectIdSeq(in_rObjectIdSeq);
        }

        public void insert(SecSAPR3Object obj)
        {
            m_objectList.add(obj);
        }

        public int size()
        {
            return m_objectList.size();
        }

        @Override
        public Iterator<SecSAPR3Object> iterator()
        {
            return m_objectList.iterator();
        }

        protected void SplitObjectIdSeq(String in_rObjectIdSeq)
        {
            if (in_rObjectIdSeq == null || in_rObjectIdSeq.length() == 0)
            {
                return;
            }

            // With the limit of -1, trailing empty pieces are kept.
            String[] words = in_rObjectIdSeq.split("\\" + OBJECT_SEPARATOR, -1);
            if (words.length == 0)
            {
                return;
            }

            String objectId = words[0];
            for (int i = 1; i < words.length; ++i)
            {
                String word = words[i];
                SecSAPR3Object sapObject = new SecSAPR3Object(word);
                // A piece without its own SID and client is joined back onto the previous id, so
                // names that contain ';' survive. Example: "ABC~100/A;B;DEF~200/C" gives
                // "ABC~100/A;B" and "DEF~200/C". The first piece always starts an object, whether
                // or not it parses.
                if (sapObject.getClient() == null || sapObject.getClient().length() == 0 || sapObject.getSID() == null || sapObject.getSID().length() == 0)
                {
                    // no sub system information available, assume complete
                    // object id
                    // contains ';' too
                    objectId += OBJECT_SEPARATOR + word;
                }
                else
                {
                    m_objectList.add(new SecSAPR3Object(objectId));
                    objectId = word;
                }
            }

            m_objectList.add(new SecSAPR3Object(objectId));
        }

        /**
         * A HashSet does not keep input order, so iteration order is not the order of the ids in
         * the string.
         */
        private HashSet<SecSAPR3Object> m_objectList = new HashSet<SecSAPR3Object>();
    }

    /*
     * Splits a string into the substrings enclosed by an open and a close separator.
     */
    public static class SeparatedString
    {

        public SeparatedString(String in_sSource, char in_sOpenSep, char in_sCloseSep)
        {
            m_collStrings = new LinkedList<String>();
            m_sOpenSeparator = in_sOpenSep;
            m_sCloseSeparator = in_sCloseSep;

            splitString(in_sSource);
        }

        public List<String> getStrings()
        {
            return (m_collStrings);
        }

        /**
         * Collects the text between each open and close pair and ignores text outside the pairs.
         * Example: "{[ABC][x]}{[DEF][y]}" gives "[ABC][x]" and "[DEF][y]". Pairs are not nested,
         * so "{a{b}c}" yields "a{b". A null source leaves the list null.
         */
        private void splitString(String in_sSource)
        {
            if (in_sSource == null)
            {
                m_collStrings = null;
                return;
            }

            int l_nClosePos;
            while (in_sSource != null && in_sSource.length() > 0)
            {

                if ((in_sSource.charAt(0)) == m_sOpenSeparator)
                {
                    // Skip the first open tag
                    in_sSource = in_sSource.substring(1, in_sSource.length());

                    // Find first close separator and get a sub string.
                    for (l_nClosePos = 0; l_nClosePos < in_sSource.length(); l_nClosePos++)
                    {
                        if ((in_sSource.charAt(l_nClosePos)) == m_sCloseSeparator)
                        {
                            // This is what we want!
                            m_collStrings.add(in_sSource.substring(0, l_nClosePos));
                            break;
                        }
                    }

                    // l_nClosePos will be either the position of the CloseSeparator or
                    // the end of the string - Either condition exit the for loop properly.

                    // Set in_sSource to the string past the close tag
                    in_sSource = in_sSource.substring(l_nClosePos); // Trims the open tag, closed tag and contents inside.
                }
                // After a match, the string starts at the close separator, so this step drops it.
                // Otherwise it skips one character that lies outside any pair.
                if (in_sSource.length() > 0)
                {
                    in_sSource = in_sSource.substring(1); // makes sure to walk through every character
                }
            }

            return;
        }

        private LinkedList<String> m_collStrings = null;
        private char m_sOpenSeparator;
        private char m_sCloseSeparator;

    }
}
