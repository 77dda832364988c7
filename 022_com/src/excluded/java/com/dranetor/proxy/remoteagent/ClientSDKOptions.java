/*
 * Holds process-wide client SDK settings in static fields and loads them once from an XML options
 * file through XMLObjectSerializer. The instance methods act as serialization callbacks:
 * createMember stores ServerInfos and RequestRecordingOptions objects, readElement reads the
 * timeout and verification flag, and the save methods write the same four values back.
 * readClientSDKOptions looks for the file under the ras.config directory, then as a classpath
 * resource, then in the working directory and in each class path entry, and marks the options
 * initialized whatever the outcome, so a failed search is not retried. findServerInfo and
 * getNextServerInfo look up and rotate through the loaded server list.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

public final class ClientSDKOptions implements IXMLSerializable
{
    /**
     * Set by createMember when a ServerInfos member is created; null until then.
     */
    public static ServerInfos m_ServerInfos         = null;
    /**
     * volatile so the unlocked first check in readClientSDKOptions sees the flag set inside the
     * synchronized block.
     */
    private volatile static boolean m_Initialized   = false;
    /**
     * Index of the server returned last by getNextServerInfo; -1 makes the next call start at the
     * first entry.
     */
    public static int m_ServerIndex              = -1;
    /**
     * Null until loaded; both channels' send methods read m_RecordSucceededResultDetails from it
     * while recording.
     */
    public static RequestRecordingOptions m_RequestRecordingOptions = null;

    public static final String OPTION_VERIFY_DB_ON_SET_DATASOURCE   = "VerifyDatabaseOnSetDataSource";

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, and the name is
     * appended directly to directory paths.
     */
    private static String SDK_OPTIONS_FILE_NAME = "/clientSDKOptions.xml";
    private static String TOMCAT_CLASSPATH_JAR  = "bootstrap.jar";
    private static String TOMCAT_CONF_PATH      = "/conf";

    /**
     * These defaults stay in effect when no options file is found or an element is absent.
     */
    public static int m_CORBARequestTimeout = 600000;
    public static boolean m_VerifyDatabaseOnSetDataSource = true;

    public void endElement(String sElementName, Map objState)
    {
    }

    public Object createMember(String sName, Attributes a,
        XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // An object is created for every member name; only the two names below are stored in the
        // static fields, and the object is returned either way.
        Object obj = ClassFactory.createObject(a, ctxt, bLoaded);

        if (sName.equals("ServerInfos"))
        {
            if ( obj != null )
            {
                m_ServerInfos = (ServerInfos) obj;
            }
        }
        if ( sName.equals("RequestRecordingOptions"))
        {
            if ( obj != null )
            {
                m_RequestRecordingOptions = (RequestRecordingOptions) obj;
            }
        }
        return obj;
    }

    public static final ServerInfo findServerInfo(String serverName)
    {
        // Linear, case-insensitive search returning the first match; null when no list is loaded
        // or no name matches, including a null serverName.
        if (m_ServerInfos != null)
        {
            int nCount = m_ServerInfos.size();
            for(int i = 0; i < nCount; i++)
            {
                ServerInfo sInfo = m_ServerInfos.getServerInfo(i);
                if (sInfo.m_ServerName.equalsIgnoreCase(serverName))
                {
                    return sInfo;
                }
            }
        }
        return null;
    }

    public static final synchronized ServerInfo getNextServerInfo()
    {
        // Round robin under the class lock: with three servers and index -1, calls return entries
        // 0, 1, 2; on the fourth, 3 > 3 fails, the index resets to -1 and the recursive call
        // returns entry 0, and the size check stops the recursion after one level.
        if (m_ServerInfos != null && m_ServerInfos.size() != 0)
        {
            if(m_ServerInfos.size() > m_ServerIndex + 1)
            {
                m_ServerIndex++;
                return m_ServerInfos.getServerInfo(m_ServerIndex);
            }
            else
            {
                m_ServerIndex = -1;
                return getNextServerInfo();
            }
        }
        return null;
    }

    public static void readClientSDKOptions()
    {
        //No need of doing this twice
        try
        {
            // This unlocked read skips the lock once loaded; the second check inside the lock
            // stops a thread that was waiting from loading again.
            if(m_Initialized)
                return;

            synchronized ( ClientSDKOptions.class)
            {
              try
              {
                if(m_Initialized)
                return;

            XMLObjectSerializer serialzier = new XMLObjectSerializer();

            //see if the ras.config system property names the directory holding the file.
            InputStream oStream = null;
            // First choice: the file directly inside the directory named by the ras.config system
            // property.
            String rasConfigDir = System.getProperty("ras.config");
            if (rasConfigDir != null)
            {
                try
                {
                    String m_sPath = rasConfigDir + SDK_OPTIONS_FILE_NAME;

                    oStream = new FileInputStream(m_sPath);
                    serialzier.load(oStream);
                    serialzier.reset();
                    // A successful load returns at once, and the finally blocks still close the
                    // stream and set m_Initialized; any exception here is swallowed and the search
                    // below is tried.
                    return;
                }
                catch (Exception e)
                {
                    //suppress this!
                }
                finally
                {
                    if(oStream!=null)
                    {
                        oStream.close();
                        oStream = null;
                    }
                }
            }


            //then try the classpath location
            try
            {
                // Second choice: a resource at the classpath root.
                oStream = ClientSDKOptions.class.getResourceAsStream(SDK_OPTIONS_FILE_NAME);
                if (oStream == null)
                {
                    File propFile = null;

                    // not a classpath resource, so look in the current directory
                    // and then in each class path entry
                    String classPathSeparator = System.getProperty("path.separator");

                    // try with current directory <dir>/clientSDKOptions.xml
                    String currDirectory = System.getProperty("user.dir");
                    // Third choice: the file in the working directory; only when it is absent is
                    // the class path scanned, and the first entry holding the file wins.
                    propFile = new File(currDirectory + SDK_OPTIONS_FILE_NAME);
                    if (!propFile.exists())
                    {
                        // using class path search <path>/clientsdkoptions.xml
                        StringBuffer classPath = new StringBuffer();
                        classPath.append(System.getProperty("java.class.path"));
                        StringTokenizer st = new StringTokenizer(classPath
                                .toString(), classPathSeparator);
                        while (st.hasMoreTokens())
                        {
                            String pathElement = st.nextToken();
                            File pathFile = new File(pathElement);
                            // For a Tomcat bootstrap.jar entry the search moves to the sibling
                            // conf directory: "/opt/tc/bin/bootstrap.jar" loses 5 + 13 characters
                            // to give "/opt/tc", and "/conf" is appended, so
                            // "/opt/tc/conf/clientSDKOptions.xml" is tried.
                            if (pathFile.isFile()
                                    && pathFile.getName().equalsIgnoreCase(
                                            TOMCAT_CLASSPATH_JAR))
                            {
                                String binStr = "/bin/";
                                String strippedName = pathElement.substring(0,
                                        pathElement.length()
                                                - binStr.length()
                                                - pathFile.getName().length());
                                pathElement = strippedName + TOMCAT_CONF_PATH;
                            }
                            propFile = new File(pathElement + SDK_OPTIONS_FILE_NAME);
                            if (propFile.exists())
                            {
                                oStream = new FileInputStream(propFile);
                                break;
                            }
                        }
                    }
                    else
                    {
                        oStream = new FileInputStream(propFile);
                    }
                }
                // If no location yields a stream nothing is loaded and the static defaults remain.
                if (oStream != null)
                {
                    serialzier.load(oStream);
                }
            }
            catch (Exception e)
            {
                //suppress this!
            }
            finally
            {
                if (oStream != null)
                {
                    oStream.close();
                }
            }
            }
                finally
                {
                     // Set even when nothing was found or loading failed, so the search runs at
                     // most once per loaded class.
                     m_Initialized = true;
                }
            }//end synch statement
        }//end top try statement
        catch (Exception ex)
        {
            // Exceptions that escape, such as one from closing a stream, are printed and not
            // passed to the caller.
            ex.printStackTrace();
            return;
        }
    }

    public void readElement(String eleName, String sVal,
        org.xml.sax.Attributes attrs, Map objState)
    {
        // Unknown element names are ignored; parsing of the value is left to XMLConverter.
        if (eleName.equals("CORBARequestTimeout"))
        {
            m_CORBARequestTimeout = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(OPTION_VERIFY_DB_ON_SET_DATASOURCE))
        {
            m_VerifyDatabaseOnSetDataSource = XMLConverter.getBooleanValue(sVal);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        // The root element name is fixed, while the xsi:type attribute carries the type name
        // derived from this class's name.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ClientSDKOptions",attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ClientSDKOptions");
     }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        // Used when the options are nested under a tag chosen by the caller.
        writer.writeStartObjectElement(sTag, XMLSerializationHelper.VERSION, this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        // Writes the four settings in a fixed order from the static fields, so every instance
        // saves the same values.
        writer.writeObjectElement(m_ServerInfos, "ServerInfos", ctxt);
        writer.writeObjectElement(m_RequestRecordingOptions, "RequestRecordingOptions", ctxt);
        writer.writeIntElement("CORBARequestTimeout", m_CORBARequestTimeout, null);
        writer.writeBooleanElement(OPTION_VERIFY_DB_ON_SET_DATASOURCE, m_VerifyDatabaseOnSetDataSource, null);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
