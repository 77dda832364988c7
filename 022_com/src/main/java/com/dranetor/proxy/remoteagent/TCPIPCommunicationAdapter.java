package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/**
 * Talks to the remote server over plain TCP and opens a new socket for every request. Only the
 * host and port are saved to XML. m_HostAddr and the serializer are set up only by connect().
 */
public class TCPIPCommunicationAdapter implements ICommunicationAdapter, IXMLSerializable
{
    private Locale m_ProductLocale = Locale.getDefault();
    private Locale m_PreferredViewingLocale = Locale.getDefault();
    private TimeZone m_TimeZone = null;
    private String m_url = null;
    private int m_RemotePortNumber = -1;

    /**
     * Max tries before giving up on a Socket()
     */
    private static final int MAX_RETRY = 20;

    /**
     * The delay between tries (in milliseconds)
     */
    private static final int RETRY_WAITING = 1000;

    private static final int DEFAULT_REMOTE_PORT = 1566;

    private final static String XML_TAG = "PriteRio.TCPIPCommAdapter";
    private final static String XML_TAG_HOST = "Host";
    private final static String XML_TAG_PORT = "Port";

    private InetAddress m_HostAddr = null;

    private XMLObjectSerializer m_XMLObjectSerializer = null;

    // The server connection string follows the format of "[ipv6 or ipv4 address]:[portnumber]"
    // For ipv6 address, the format is [aaaa..aaa]:[portnumber]
    //      because ipv6 address already has ":", so it needs the enclosing "[" "]" to allow
    //      server to distinguish [portnumber] vs. address digits.
    // For ipv4 address, the format is aaa.aaa.aaa.aaa:[nnn]
    static int findPortIndex(String uri)
    {
        int lastColon = uri.lastIndexOf(':'); // last ':'
        if(lastColon == -1)
            return -1; // Not found

        // if uri contains the last ']', then we are ok with finding any port delimitor ':'
        int lastCloseBrace = uri.lastIndexOf(']');
        if(lastCloseBrace == -1)
        {
            // well, here we don't contain any ']'. it means it could be a ipv4 address
            // "aaa.aaa.aaa.aaa:portint"
            // we have to make sure the "last": is the only one. if it is not, then 
            // we don't contain the port number in the uri
            int firstColon = uri.indexOf(':'); // first 
            // Several colons with no ']' means a bare IPv6 address, so none of them is taken as a
            // port delimiter.
            if(firstColon != lastColon)
                return -1; // not found!
            return lastColon; // yes, we found it.
        }

        // last ']' < last ':'
        if(lastCloseBrace < lastColon)
            return lastColon;

        // The last ']' comes after the last ':', so every colon is inside the brackets.
        return -1;
    }


    // Connects to the Remote Server
    public void connect(String serverName) throws ReportSDKException
    {
        if (serverName == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001230");
        }

        int portNum = -1;
        int portNumIndex = findPortIndex(serverName);
        // An index of 0 (for example ":6400") is treated as having no port, and the whole string
        // becomes the host.
        if (portNumIndex > 0)
        {
            m_url = serverName.substring(0, portNumIndex);
            // For "host:" this is empty, so parsing fails and portNum stays -1.
            String portNumStr = serverName.substring(portNumIndex+1);
            try
            {
                portNum = Integer.parseInt(portNumStr);
                // Only 1 to 65534 is accepted. On rejection m_RemotePortNumber keeps its earlier
                // value.
                if (portNum > 0 && portNum < 65535)
                {
                    m_RemotePortNumber = portNum;
                }
                else
                    portNum = -1; // not in a valid range
            }
            catch (NumberFormatException e)
            {
                // ignore
            }
        }
        else
        {
            m_url= serverName;
            // With no port in the name, the saved port is used, or 1566 if none was ever set.
            portNum = getPortNumber();
        }

        if (portNum == -1)
        {
            String key = "Error_InvalidServerName";
            String errorString = null;
            errorString = SDKResourceManager.getString(key, m_ProductLocale);
            ReportSDKServerException.throwReportSDKServerException(
                    "CRSDK00000029", -2147217387, errorString);
        }

        try
        {
            //resolve the host name
            String localaddr = InetAddress.getLocalHost().getHostName();
            // Keep only the first label, for example "build01.corp" becomes "build01", so a short
            // server name can match this machine.
            int index = localaddr.indexOf(".");
            if (index > 0)
            {
                localaddr = localaddr.substring(0,index);
            }

            // Both operands are always evaluated. Either match picks the local host address
            // instead of a name lookup.
            if (m_url.equalsIgnoreCase("localhost") | (localaddr.equalsIgnoreCase(m_url)) )
            {
                // If the address is "localhost" or the local host name then we will just use
                // the local host address.
                m_HostAddr = InetAddress.getLocalHost();
            }
            else
            {
                m_HostAddr =  InetAddress.getByName(m_url);
            }


            // configure object serializer
            // Instantiate the XML Object Serailizer
            m_XMLObjectSerializer = new XMLObjectSerializer();
            // The serializer is created here, so request() depends on connect() having run first.
            SaveOption saveOpt = m_XMLObjectSerializer.getSaveOption();
            if (m_TimeZone != null)
            {
                saveOpt.setTimeZone(m_TimeZone);
            }
            saveOpt.setExcludeNullObjects(true);
            saveOpt.setSkipWritingIdenticalObject(true);
            saveOpt.setSaveAsLegacyCR(true);

            try
            {
                // test connection
                Socket socket = createSocket(m_HostAddr, portNum);
                if (socket == null)
                {
                    Object[] param = { m_url };
                    String errorString = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed",
                            m_ProductLocale, param);
                    ReportSDKServerException.throwReportSDKServerException(
                        "CRSDK00000030", -2147217387, errorString);
                }
                socket.close();
            }
            catch (IOException ioe)
            {
                Object[] param = { m_url };
                String errorString = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed",
                        m_ProductLocale, param);
                String msg = ioe.getMessage();
                if (msg != null && msg.length()>0)
                {
                    errorString += " --- " + msg;
                }
                ReportSDKServerException.throwReportSDKServerException(
                    "CRSDK00000031", -2147217387, errorString, ioe);
            }
        }
        catch (UnknownHostException ex)
        {
            Object[] param = { m_url };
            String errorString = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed",
                    m_ProductLocale, param);
            ReportSDKServerException.throwReportSDKServerException(
                    "CRSDK00000032", -2147217387, errorString, ex);
        }
    }

    /**
     * Try n time connect to the server then give up
     * @param address The server Internet address
     * @param port The server port number
     * @return the Socket or null
     * @throws IOException the last IOException if the server could not be reached
     */
    private Socket createSocket(InetAddress address, int port) throws IOException
    {
        Socket socket = null;
        // Makes up to MAX_RETRY attempts with RETRY_WAITING between them, so an unreachable server
        // costs at least 19 seconds of sleeping before the last IOException is thrown.
        for (int tryN = 0; tryN < MAX_RETRY; tryN++)
        {
            try
            {
                socket = new Socket(address, port);
                break; // we're connected, break out loop
            }
            catch (IOException ioe)
            {
                // if last try, throw an exception
                if (tryN == MAX_RETRY-1)
                {
                    throw ioe;
                }
                // wait a second before trying again
                try
                {
                    // An interrupt stops the retries and the last IOException is thrown.
                    Thread.sleep(RETRY_WAITING);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    throw ioe;
                }
            }
        }
        // Never null here: the loop either breaks with a socket or rethrows on its last attempt.
        return socket;
    }



    // Frees up the ICommunication adapter and frees up any allocated memory
    public void free()
    {

        // After free(), request() has no host or serializer, so connect() must run again. The port
        // and time zone are kept.
        m_ProductLocale = null;
        m_PreferredViewingLocale = null;
        m_url = null;
        m_HostAddr = null;
        m_XMLObjectSerializer = null;
    }
    /**
     * @return The product locale
     */
    public Locale getLocale()
    {
        return (m_ProductLocale);
    }
    /**
     * @return The product locale used for localising error strings and other text
     * that is not related to the document.
     */
    public Locale getProductLocale()
    {
        return m_ProductLocale;
    }

    /**
     * @return The locale used for localising text which are related to the document
     */
    public Locale getPreferredViewingLocale()
    {
        return (m_PreferredViewingLocale);
    }

    /**
     * @return The timezone
     */
    public TimeZone getTimeZone()
    {
        return (m_TimeZone);
    }

    //Get the remote port number
    private int getPortNumber()
    {
        // Lazily falls back to DEFAULT_REMOTE_PORT. The port read from XML or parsed in connect()
        // takes precedence.
        if (m_RemotePortNumber == -1)
        {
            m_RemotePortNumber = DEFAULT_REMOTE_PORT;
        }
        return m_RemotePortNumber;
    }

    /**
     * @param replyOb byte array
     * @return IXMLSerializable object
     * @throws ReportSDKException
     */
    private IXMLSerializable getResultObject(byte[] replyOb) throws ReportSDKException
    {
        IXMLSerializable resultObject = null;

        try
        {
            // Return the result to the caller
            ByteArrayInputStream inputStream = new ByteArrayInputStream(replyOb);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            // read adapter version
            int adapterVersion = dataInputStream.readInt();
            if(adapterVersion == 1)
            {
                // read mime type
                int mimeTypeLength = dataInputStream.readInt();
                // Checking the length against the remaining bytes stops a corrupt length from
                // triggering a huge allocation or a short read.
                if (mimeTypeLength < 0 || mimeTypeLength > inputStream.available())
                {
                    String errorString = SDKResourceManager.getString("Error_InvalidMimeType", m_ProductLocale);
                    ReportSDKServerException.throwReportSDKServerException(
                        "CRSDK00000034", ReportSDKServerError._failed, errorString);
                }
                byte[] temp = new byte[mimeTypeLength];
                dataInputStream.readFully(temp);
                StringBuffer mimeType = new StringBuffer();
                for (int i = 0; i < mimeTypeLength; i++) {
                    // (Result of & with char value will be positive)
                    mimeType.append((char)(temp[i] & 255));
                }
                if (mimeType.toString().equals("text/xml"))
                {
                    // Reset Object Serializer
                    m_XMLObjectSerializer.reset();
                    // Load the XML string.
                    resultObject = (IXMLSerializable)m_XMLObjectSerializer.load(inputStream);
                }
                else if(mimeType.toString().equals("application/octect-stream"))
                {
                    // read binary data
                    if (inputStream.available() <= 1)
                    {
                        String errorString = SDKResourceManager.getString("Error_Failed", m_ProductLocale);
                        ReportSDKServerException.throwReportSDKServerException(
                            "CRSDK00000033", ReportSDKServerError._failed, errorString);
                    }
                    byte[] binaryByte = new byte[inputStream.available()];
                    // On a ByteArrayInputStream this reads everything that is available in one
                    // call.
                    inputStream.read(binaryByte);
                    resultObject = new ByteArray(binaryByte);
                }
                else
                {
                    String errorString = SDKResourceManager.getString("Error_InvalidMimeType", m_ProductLocale);
                    ReportSDKServerException.throwReportSDKServerException(
                        "CRSDK00000034", ReportSDKServerError._failed, errorString);
                }
            }
            else
            {
                String errorString = SDKResourceManager.getString("Error_InvalidCommunicationAdapterVersion", m_ProductLocale);
                ReportSDKServerException.throwReportSDKServerException(
                    "CRSDK00000035", ReportSDKServerError._failed, errorString);
            }
        }
        catch (Exception e)
        {
            // SDK exceptions pass through unchanged. Anything else is wrapped, with its message
            // appended.
            if (e instanceof ReportSDKException)
            {
                throw (ReportSDKException)e;
            }
            String errorString = SDKResourceManager.getString("Error_ConnectServerFailed", m_ProductLocale);
            String msg = e.getMessage();
            if (msg != null && msg.length()>0)
            {
                errorString += " --- " + msg;
            }
            ReportSDKServerException.throwReportSDKServerException(
                "CRSDK00000036", ReportSDKServerError._failed, errorString, e);
        }

        return resultObject;
    }

    /**
     * Reads the given number of reply bytes, growing the buffer as data arrives
     */
    private static byte[] readReply(DataInputStream in, int size) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] buffer = new byte[8192];
        int remaining = size;
        while (remaining > 0)
        {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0)
            {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    //Is Same Process returns whether the Client and Server are in the same process
    public boolean isInSameProcess()
    {
        return false;
    }


    public boolean isOverTheWeb()
    {
        return false;
    }

    /**
     * Synchronized because every call resets and reuses the shared m_XMLObjectSerializer. One
     * socket is opened and closed per call.
     */
    public synchronized ResultInfo request(int requestID, int options, String agentID, ISecurityContext securityContext,
        IXMLSerializable requestDetail) throws ReportSDKException
    {
        Socket socket = null;
        DataOutputStream sout = null;
        DataInputStream sin = null;
        Exception exception = null;
        ResultInfo resultInfo = null;
        IXMLSerializable resultObject = null;

        try
        {
            // Establish a socket connection to the server's port
            socket = createSocket(m_HostAddr, getPortNumber());
            if (socket == null)
            {
                Object[] param = {m_HostAddr};
                String errorString = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed",
                        m_ProductLocale, param);
                ReportSDKServerException.throwReportSDKServerException(
                    "CRSDK00000037", -2147217387, errorString);
            }

            // Open the socket streams.
            sout = new DataOutputStream(socket.getOutputStream());
            sin = new DataInputStream(socket.getInputStream());

            // Verify AgentID
            if(agentID == null)
                agentID = ""; // We need a non-null agentID.
            // Encoded with the platform default charset. A null agent ID is sent as length 0.
            byte[] docBytes = agentID.getBytes();
            // Write SecurityToken
            byte[] secBytes = null;
            int secLen = 0;
            if (securityContext != null)
            {
                ByteArrayOutputStream secStream = new ByteArrayOutputStream();
                m_XMLObjectSerializer.reset();
                m_XMLObjectSerializer.save((IXMLSerializable)securityContext, secStream);
                secBytes = secStream.toByteArray();
                secLen = secBytes.length;
            }

            // Write request object as XML
            byte[] objectBytes = null;
            int detailLen = 0;
            if (requestDetail != null)
            {
                ByteArrayOutputStream detailStream = new ByteArrayOutputStream();
                m_XMLObjectSerializer.reset();
                m_XMLObjectSerializer.save(requestDetail, detailStream);
                objectBytes = detailStream.toByteArray();
                detailLen = objectBytes.length;
            }

            // send data to the server
            int totalsize = 32 + docBytes.length + 4 + secLen + 4 + detailLen; // 32 bytes for the eight int header fields
            // The size is sent once as a prefix and again as the first body field. The server's
            // framing depends on both.
            sout.writeInt(totalsize);   // total request data size
            /////// request data begin ////////
            sout.writeInt(totalsize);   // total request data size
            sout.writeInt(4);           // size of int type
            sout.writeInt(1);           // adapter version
            sout.writeInt(4);           // size of int type
            sout.writeInt(requestID);   // the request ID
            sout.writeInt(4);           // size of int type
            sout.writeInt(options);     // request options
            sout.writeInt(docBytes.length); // AgentID length
            sout.write(docBytes);           // AgentID Data
            sout.writeInt(secLen);          // SecurityToken length
            if(secLen > 0)
            {
                sout.write(secBytes);       // SecurityToken data
            }
            sout.writeInt(detailLen);       // Data length
            if(detailLen > 0)
            {
                sout.write(objectBytes);   // request detail object
            }
            sout.flush();
            /////// request data end ////////

            int replySize = 0;
            byte[] replyOb = null;
            replySize = sin.readInt();
            // A reply size of 1 or less, including negative, is not read. The caller then gets a
            // ResultInfo with an error code and no object.
            if (replySize>1)
            {
                replyOb = readReply(sin, replySize);
                resultObject = getResultObject(replyOb);
            }
            
        } // end of try
        catch (ReportSDKException rsdke)
        {
            exception = rsdke;
        }
        catch (Exception e)
        {
            exception = e;
        }
        catch (Throwable t)
        {
            // Errors are turned into an SDK exception: one code for OutOfMemoryError, another for
            // everything else.
            int errorcode = -2147215361;
            String errorString;
            if (t instanceof java.lang.OutOfMemoryError)
            {
                errorString = SDKResourceManager.getString("Error_OutOfMemoryError", m_ProductLocale);
            }
            else
            {
                errorString = SDKResourceManager.getString("Error_UnknownError", m_ProductLocale);
                errorcode = -2147215362;
            }
            String msg = t.getMessage();
            if (msg != null && msg.length()>0)
            {
                errorString += " --- " + msg;
            }
            exception = new ReportSDKException("CRSDK00000038", errorcode, errorString);
        }
        finally
        {
            // The streams are closed before the socket. Close failures are dropped so the original
            // failure or result still reaches the caller.
            try
            {
                // Close the connection
                if (sin != null)
                {
                    sin.close();
                    sin = null;
                }
                if (sout != null)
                {
                    sout.close();
                    sout = null;
                }
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
            }
            catch (IOException ioe)
            {
                // ignore errors while closing the connection
            }

            // if an exception is thrown in try block, throw it now!
            if(exception != null)
            {
                if (exception instanceof ReportSDKException)
                {
                    throw (ReportSDKException)exception;
                }
                String errorString = SDKResourceManager.getString("Error_ConnectServerFailed", m_ProductLocale);
                String msg = exception.getMessage();
                if (msg != null && msg.length()>0)
                {
                    errorString += " --- " + msg;
                }
                ReportSDKServerException.throwReportSDKServerException(
                    "CRSDK00000039", -2147217387, errorString, exception);
            }

            // return resultInfo
            if(resultObject == null)
            {
                resultInfo = new ResultInfo();
                resultInfo.setResultCode(ResultCodes._failed);
            }
            else
            {
                // A ResultInfo from the server is returned as is. Any other object is wrapped with
                // result code 0.
                if(resultObject instanceof ResultInfo == false)
                {
                    resultInfo = new ResultInfo();
                    resultInfo.setResultObj(resultObject);
                    resultInfo.setResultCode(ResultCodes._success);
                }
                else
                {
                    resultInfo = (ResultInfo) resultObject;
                }
            }
            return resultInfo;
        }
    }

    /**
     * Sets both the product locale and the preferred viewing locale on the adapter
     */
    public void setLocale(Locale locale)
    {
        m_ProductLocale = locale;
        m_PreferredViewingLocale = locale;
    }
    public void setProductLocale(Locale productLocale)
    {
        m_ProductLocale = productLocale;
    }

    /**
     * Sets the preferred viewing locale on the adapter
     */
    public void setPreferredViewingLocale(Locale preferredViewingLocale)
    {
        m_PreferredViewingLocale = preferredViewingLocale;
    }

    /**
     * Sets the time zone on the adapter.
     *
     */
    public void setTimeZone(TimeZone timeZone)
    {
        // The serializer only gets the zone here if connect() has already created it. The serializer
        // built in connect() picks up m_TimeZone.
        m_TimeZone = timeZone;
        // Do not throw an exception in the case where object serializer is null
        if(m_XMLObjectSerializer != null)
        {
            SaveOption saveOpt = m_XMLObjectSerializer.getSaveOption();
            saveOpt.setTimeZone(m_TimeZone);
        }
    }

    // implement IXMLSerializable interface
    public Object createMember(String eleName, Attributes attrs,
        XMLSerializationContext context, Map objState, boolean[] bLoaded)
    {
        return ClassFactory.createObject(attrs, context, bLoaded);
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if(eleName.equals(XML_TAG_HOST)) {
            // Loading sets only the host and port. m_HostAddr stays unset until connect() runs.
            m_url = sVal;
        } else if(eleName.equals(XML_TAG_PORT)) {
            m_RemotePortNumber = XMLConverter.getInt(sVal);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // sets header attributes and write the XML Start element
        String xmlType = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(xmlType);
        writer.writeStartElement(XML_TAG, attrs);
        saveContents(writer, context);
        writer.writeEndElement(XML_TAG);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext context) throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        writer.writeTextElement(XML_TAG_HOST, m_url, null);
        writer.writeIntElement(XML_TAG_PORT, m_RemotePortNumber, null);
    }


    public String getConnectionServerName()
    {
        // The host part only, without the port. Brackets around an IPv6 address are kept.
        return m_url;
    }
}
