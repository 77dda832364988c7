package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Holds a recorded session: log, report app server and adapter names, plus paired lists of
 * requests and results. The result at index i belongs to the request at index i.
 */
public class PlaybackRequests implements IXMLSerializable
{

    private String log = null;
    private String reportAppServer = null;
    private String communicationAdapter = null;

    /**
     * The list must hold only PlaybackRequest objects, because getRequest casts each entry.
     */
    private ArrayList requests = new ArrayList();
    /**
     * The list must hold only PlaybackResult objects, because getResult casts each entry.
     */
    private ArrayList results = new ArrayList();

    /**
     * Constructor for PlaybackRequests
     */
    public PlaybackRequests()
    {}

    /**
     * Creates an object from a <code>DataMember</code> node; requests and results are
     * collected and filled from the attributes of their start tags.
     * 
     * @param attributeName Name of the attribute for which we are creating an object
     * @param d DataMember XMLElement to be converted into an object
     * @param sc Serialization context
     * @param serializableObjects Collection of serializable objects
     * @param result Boolean used to check whether the object is a serialized object
     * @return instance of class corresponding to the class name in d
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map serializableObjects, boolean[] result)
    {
        Object o = ClassFactory.createObject(d, sc, result);

        // Request settings arrive as attributes on the start tag, so they are copied here from d
        // rather than through readElement.
        if (attributeName.equals("Request"))
        {
            if (o != null && o instanceof PlaybackRequest)
            {
                this.requests.add(o);
            }
            PlaybackRequest r = (PlaybackRequest) o;

            String instID = d.getValue("InstanceID");
            if (instID != null)
            {
                // Integer.parseInt throws NumberFormatException on a non-numeric value. An absent
                // attribute leaves the default of 0.
                r.setInstanceID(Integer.parseInt(instID));
            }

            // Copied even when the attribute is absent, so the agent ID is then null.
            r.setAgentID(d.getValue("AgentID"));

            String reqID = d.getValue("RequestID");
            if (reqID != null)
            {
                r.setRequestID(Integer.parseInt(reqID));
            }

            String options = d.getValue("Options");
            if (options != null)
            {
                r.setOptions(Integer.parseInt(options));
            }

            String prio = d.getValue("Priority");
            if (prio != null)
            {
                // The priority is stored as its integer value and turned back through
                // Priority2.fromValue.
                r.setPriority(Priority2.fromValue(Integer.parseInt(prio)));
            }

            String time = d.getValue("Time");
            if (time != null)
            {
                r.setTime(XMLConverter.getDate(time));
            }
        }

        if (attributeName.equals("Result"))
        {
            if (o != null && o instanceof PlaybackResult)
            {
                this.results.add(o);
            }
            
            PlaybackResult r = (PlaybackResult) o;

            String instID = d.getValue("InstanceID");
            if (instID != null)
            {
                r.setInstanceID(Integer.parseInt(instID));
            }

            String rescode = d.getValue("ResultCode");
            if (rescode != null)
            {
                // A non-numeric result code does not stop reading; setResultCode is simply not
                // called.
                try
                {
                    r.setResultCode(Integer.parseInt(rescode));
                }
                catch (NumberFormatException nfe)
                {
                    // "S_OK" and other names leave the code at 0
                }
            }
        }

        return o;
    }

    public void endElement(String elementName, Map ipropertybags)
    {}

    /**
     * Gets the communication adapter name
     * 
     * @return String the value of communicationAdapter
     */
    public String getCommunicationAdapter()
    {
        return this.communicationAdapter;
    }

    /**
     * @return int
     */
    int getRequestCount()
    {
        return this.requests.size();
    }

    int getResultCount()
    {
        return this.results.size();
    }

    /**
     * Gets the log for the requests
     * 
     * @return String the value of log
     */
    public String getLog()
    {
        return this.log;
    }

    /**
     * Gets the report app server
     * 
     * @return String the value of reportAppServer
     */
    public String getReportAppServer()
    {
        return this.reportAppServer;
    }

    /**
     * @return PlaybackRequest
     */
    public PlaybackRequest getRequest(int index)
    {
        return (PlaybackRequest) this.requests.get(index);
    }

    /**
     * @return PlaybackResult
     */
    public PlaybackResult getResult(int index)
    {
        return (PlaybackResult) this.results.get(index);
    }

    /**
     * Handles the read actions for each member of the object
     * 
     * @param attributeName Name of the member
     * @param attributeValue Value string if the member is a string type inner element
     * @param attributes Attributes for the start element tag of the data member
     * @param members Collection of data members
     */
    public void readElement(String attributeName, String attributeValue,
            Attributes attributes, Map members)
    {
        // Only the inner elements Log, ReportAppServer, and CommunicationAdapter are
        // handled here; requests and results are handled in createMember()
        if (attributeName.equals("Log"))
        {
            this.log = attributeValue;
        }
        else if (attributeName.equals("ReportAppServer"))
        {
            this.reportAppServer = attributeValue;
        }
        else if (attributeName.equals("CommunicationAdapter"))
        {
            this.communicationAdapter = attributeValue;
        }
    }

    /**
     * Saves this object as a top-level element with the header attributes of its class.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        // This is the top-level tag for a whole recorded session.
        writer.writeStartElement("PriteRio.SCRPlaybackRequests",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("PriteRio.SCRPlaybackRequests");
    }

    /**
     * Save this object to the writer
     * 
     * @param writer serialization writer
     * @param tagName a tag corresponding to the object
     * @param sc Serialization context
     */
    public void save(XMLWriter writer, String tagName, XMLSerializationContext sc)
            throws IOException
    {
        writer.writeStartObjectElement(tagName,
                "2", this, sc);
        saveContents(writer, sc);
        writer.writeEndElement(tagName);
    }

    /**
     * Saves all the contents for this class. Should be called before closing the
     * current tag.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        // The three names are written before the request and result pairs, under the names
        // readElement checks.
        writer.writeTextElement("Log", this.log, null);

        writer.writeTextElement("ReportAppServer", this.reportAppServer, null);

        writer.writeTextElement("CommunicationAdapter", this.communicationAdapter, null);

        // The loop runs over requests only and fetches the result at the same index. Results must
        // therefore have at least as many entries as requests, or get throws
        // IndexOutOfBoundsException.
        int num = this.requests.size();
        for (int i = 0; i < num; i++)
        {
            PlaybackRequest r = this.getRequest(i);
            // Each pair is saved as "Request" then "Result", the element names createMember and
            // PlaybackSAXParserHandler match on read.
            r.save(writer, "Request", sc);
            PlaybackResult result = this.getResult(i);
            result.save(writer, "Result", sc);
        }
    }

    /**
     * Set the communication adapter name
     */
    public void setCommunicationAdapter(String communicationAdapter)
    {
        this.communicationAdapter = communicationAdapter;
    }

    /**
     * Set the log for requests
     */
    public void setLog(String log)
    {
        this.log = log;
    }

    /**
     * Set the report app server
     */
    public void setReportAppServer(String reportAppServer)
    {
        this.reportAppServer = reportAppServer;
    }

    public void startElement(String elementName, Map ipropertybags, Attributes attributes)
    {}

}
