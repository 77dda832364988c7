/*
 * Loads client configuration from an XML options file into static fields shared by the whole
 * process, then answers server lookups from them. readClientSDKOptions searches the ras.config
 * directory and the class path directories for the file, and the serializer fills the statics
 * through createMember and readElement while parsing. findServerInfo matches a server by name, and
 * getNextServerInfo hands servers out in rotation. saveContents writes the same static values, so
 * every instance serializes the shared configuration.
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
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

/**
 * This class represents the ClientSDK's configuration information. It is
 * read in at runtime from a config file called clientSDKOptions.xml.
 */
public final class ClientSDKOptions implements IXMLSerializable
{
   public static ServerInfos m_ServerInfos = null;
   /**
    * Once true, readClientSDKOptions does nothing. It stays false after a search in which no file
    * parsed, so a later call searches again.
    */
   public static boolean m_Initialized = false;
   /**
    * Index of the server last returned by getNextServerInfo; -1 makes the next call start at index
    * 0.
    */
   public static int m_ServerIndex = -1;
   public static RequestRecordingOptions m_RequestRecordingOptions = null;
   private static String configFileName = "clientSDKOptions.xml";
   // CORBA request timeout
   public static int m_CORBARequestTimeout = 600000;

   public ClientSDKOptions()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object obj = null;
      // Any parsed instance overwrites the shared ServerInfos and RequestRecordingOptions, but
      // only with non-null objects, so an element that yields null keeps the earlier value.
      obj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("ServerInfos") )
      {
         if ( obj != null )
         {
            m_ServerInfos = (ServerInfos)obj;
         }
      }
      if ( name.equals("RequestRecordingOptions") )
      {
         if ( obj != null )
         {
            m_RequestRecordingOptions = (RequestRecordingOptions)obj;
         }
      }
      return obj;
   }

   public void endElement(String name, Map map)
   {
   }

   /**
    * Looks up the server information by server name.
    * @param serverName
    * @return ServerInfo, or null if none matches
    */
   public final static ServerInfo findServerInfo(String serverName)
   {
      if ( m_ServerInfos != null )
      {
         // iterate through servers to find the matching information 
         int numServers = m_ServerInfos.size();
         // The first entry whose name matches, ignoring case, wins. A null serverName matches
         // nothing because equalsIgnoreCase returns false for null.
         for ( int i = 0; i < numServers; i++ )
         {
            ServerInfo info = m_ServerInfos.getServerInfo(i);
            // case-insensitive check
            if ( info.m_ServerName.equalsIgnoreCase(serverName) )
            {
               // return the matching info
               return info;
            }
         }
      }
      else
      {
         return null;
      }
      return null;
   }

   /**
    * Returns the next server information, wrapping around to the first one.
    * @return ServerInfo, or null if there are none
    */
   public final synchronized static ServerInfo getNextServerInfo()
   {
      if ( m_ServerInfos == null )
      {
         return null;
      }
      if ( m_ServerInfos.size() == 0 )
      {
         return null;
      }
      // This works as round-robin. With three servers and the index at -1, successive calls return
      // entries 0, 1 and 2. At index 2 the size test fails, so the index resets to -1 and the
      // recursive call returns entry 0. The recursion always ends because an empty list already
      // returned null above.
      if ( m_ServerInfos.size() > m_ServerIndex + 1 )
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

   /**
    * Loads the options from the first clientSDKOptions.xml found in the
    * ras.config directory or on the class path.
    */
   public static void readClientSDKOptions()
   {
      try
      {
         // Locks the class object, which is the same monitor the synchronized static
         // getNextServerInfo uses, so loading and server rotation never run at once.
         synchronized (Class.forName("com.dranetor.proxy.remoteagent.ClientSDKOptions"))
         {
            // if already initialized, then do nothing
            if ( ! m_Initialized )
            {
               String env_Separator = System.getProperty("path.separator");
               XMLObjectSerializer serial = new XMLObjectSerializer();
               // The parse writes the statics as it goes, so they are saved first and restored if
               // this file fails to load.
               ServerInfos savedServerInfos = m_ServerInfos;
               RequestRecordingOptions savedRecordingOptions = m_RequestRecordingOptions;
               int savedCORBARequestTimeout = m_CORBARequestTimeout;

               String separateProcess = System.getProperty("ras.config");
               StringBuffer pathBuffer = new StringBuffer();

               // The ras.config directory is searched before the class path. For example,
               // ras.config=/opt/cfg with class path app.jar:/lib gives the entries /opt/cfg,
               // app.jar and /lib, and app.jar is skipped below because it is not a directory.
               if ( separateProcess != null )
               {
                  pathBuffer.append(System.getProperty("ras.config"));
                  pathBuffer.append(env_Separator);
               }
               pathBuffer.append(System.getProperty("java.class.path"));
               String pathName = pathBuffer.toString();

               StringTokenizer st = new StringTokenizer(pathName, env_Separator);

               // cycle through clientSDKOptions files
               while ( st.hasMoreTokens() && ! m_Initialized )
               {
                  String path = st.nextToken();

                  File filePath = new File(path);
                  File options = new File(filePath, configFileName);
                  if ( filePath.isDirectory() )
                  {
                     if ( options.exists() )
                     {
                        FileInputStream fis = null;
                        try
                        {
                           fis = new FileInputStream(path + "/" + configFileName);

                           // A document whose root does not map to this class fails the cast and
                           // is handled like any other failed load.
                           ClientSDKOptions instance = (ClientSDKOptions)(serial.load(fis));

                           // This is set only after a parse succeeds. A file that fails to load is
                           // reported, its values are undone, and the next path is tried.
                           m_Initialized = true;

                           break;
                        }

                        catch (Exception ex)
                        {
                           m_ServerInfos = savedServerInfos;
                           m_RequestRecordingOptions = savedRecordingOptions;
                           m_CORBARequestTimeout = savedCORBARequestTimeout;
                           ex.printStackTrace();
                        }
                        finally
                        {
                           // cleanup
                           if ( fis != null )
                           {
                              // An IOException from close goes to the outer catch, which ends the
                              // whole search.
                              fis.close();
                           }
                        }

                     }
                  }
               }
            } // not initialized
         } // lock on class
      } // try
      catch (Exception ex)
      {
         // This also catches a missing class from Class.forName. The error is only printed, and no
         // exception reaches the caller.
         ex.printStackTrace();
      }
   } // readClientSDKOptions()

   public void readElement(String name, String value, Attributes attrs, Map map)
   {

      // The timeout is stored in the shared static field; other simple elements are ignored.
      if ( name.equals("CORBARequestTimeout") )
      {
         m_CORBARequestTimeout = XMLConverter.getInt(value);
      }

   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("PriteRio.ClientSDKOptions", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("PriteRio.ClientSDKOptions");
   }

   public void save(XMLWriter writer, String propertyName, XMLSerializationContext xmlContext) throws IOException
   {
      String classID = "2";
      writer.writeStartObjectElement(propertyName, classID, this, xmlContext);
      saveContents(writer, xmlContext);
      writer.writeEndElement(propertyName);
   }

   public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      // Static fields are written rather than per-instance state, so the output is the same for
      // every instance.
      writer.writeObjectElement(m_ServerInfos, "ServerInfos", xmlContext);
      writer.writeObjectElement(m_RequestRecordingOptions, "RequestRecordingOptions", xmlContext);
      writer.writeIntElement("CORBARequestTimeout", m_CORBARequestTimeout, null);
   }

   public void startElement(String name, Map map, Attributes attrs)
   {
   }


}
