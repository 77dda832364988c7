package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Wraps one recorded request with its settings (instance, agent, request ID, options, priority,
 * time) and an optional security context. The settings travel as attributes of the "Request" start
 * tag, not as child elements.
 */
public class PlaybackRequest implements IXMLSerializable
{

    private int instanceID = 0;
    private String agentID = null;
    private int requestID = 0;
    private int options = 0;
    private Priority2 priority = null;
    private Date time = null;
    private ISecurityContext securityContext = null;
    private BaseRequest request = null;

    /**
     * Constructor
     */
    public PlaybackRequest()
    {}

    /**
     * Creates an object from a <code>DataMember</code> node: the security context or
     * the wrapped request.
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
        // Two kinds of member are kept: the security context and the wrapped request. Any other
        // member's object is only returned.
        Object o = ClassFactory.createObject(d, sc, result);

        // This matches the tag saveContents uses for the security context. A null from the factory
        // leaves the earlier value.
        if (attributeName.equals("CrystalAnalysis.SecurityContext"))
        {
            if (o != null)
            {
                this.securityContext = (ISecurityContext) o;
            }
        }
        else if (attributeName.startsWith("CrystalAnalysis.")
                && attributeName.endsWith("Request") && o != null)
        {
            // Any member named "CrystalAnalysis.<X>Request" is taken as the wrapped request. That
            // is the tag each request subclass writes in save(writer, sc), for example
            // "CrystalAnalysis.RefreshDataRequest". The object must be a BaseRequest, or the cast
            // throws.
            this.request = (BaseRequest) o;
        }
        return o;
    }

    public void endElement(String elementName, Map ipropertybags)
    {}

    /**
     * @return java.lang.String
     */
    String getAgentID()
    {
        return this.agentID;
    }

    public int getInstanceID()
    {
        return this.instanceID;
    }

    /**
     * @return int
     */
    int getOptions()
    {
        return this.options;
    }

    /**
     * @return Priority2
     */
    Priority2 getPriority()
    {
        return this.priority;
    }

    /**
     * @return BaseRequest
     */
    BaseRequest getRequest()
    {
        return this.request;
    }

    /**
     * @return int
     */
    int getRequestID()
    {
        return this.requestID;
    }

    /**
     * @return SecurityContext
     */
    ISecurityContext getSecurityContext()
    {
        return this.securityContext;
    }

    /**
     * @return Date
     */
    Date getTime()
    {
        return this.time;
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
    {}

    /**
     * Saves this object as a top-level "Request" element whose header attributes carry
     * the request's settings.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        // The fixed tag "Request" is the name PlaybackRequests.createMember and
        // PlaybackSAXParserHandler match on.
        save(writer, "Request", sc);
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
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties headerProperties = XMLSerializationHelper
                .getHeaderAttributes(compClassName);

        // The three ints are always written, so an unset value appears as "0". Agent, priority and
        // time are left out when null, and reading then leaves those fields null.
        headerProperties.setProperty("InstanceID", String.valueOf(instanceID));
        headerProperties.setProperty("RequestID", String.valueOf(requestID));
        headerProperties.setProperty("Options", String.valueOf(options));
        if (agentID != null)
        {
            headerProperties.setProperty("AgentID", this.agentID);
        }

        if (priority != null)
        {
            // PlaybackRequests parses this attribute with Integer.parseInt, so Priority2.toString
            // must yield the numeric value.
            headerProperties.setProperty("Priority", priority.toString());
        }
        if (time != null)
        {
            // PlaybackRequests reads this back with XMLConverter.getDate, so both must use the
            // same date format.
            headerProperties.setProperty("Time", XMLConverter.getDateString(time));
        }

        writer.writeStartElement(tagName, headerProperties);
        saveContents(writer, sc);
        writer.writeEndElement(tagName);
    }

    /**
     * Saves all the contents for this class. Should be called before closing the
     * current tag.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        // The security context is written before the request, and each is skipped when null. It
        // uses the tag createMember looks for.
        if (this.securityContext != null)
        {
            ((IXMLSerializable) this.securityContext).save(writer,
                    "CrystalAnalysis.SecurityContext", sc);
        }

        if (this.request != null)
        {
            // The request's own save picks its tag, which createMember recognises by its prefix
            // and suffix.
            this.request.save(writer, sc);
        }
    }

    /**
     * @param agentID
     */
    void setAgentID(String agentID)
    {
        this.agentID = agentID;
    }

    /**
     * @param i
     */
    void setInstanceID(int i)
    {
        this.instanceID = i;
    }

    /**
     * @param i
     */
    void setOptions(int i)
    {
        this.options = i;
    }

    /**
     * @param i
     */
    void setPriority(Priority2 i)
    {
        this.priority = i;
    }

    /**
     * @param r
     */
    void setRequest(BaseRequest r)
    {
        this.request = r;
    }

    /**
     * @param i
     */
    void setRequestID(int i)
    {
        this.requestID = i;
    }

    /**
     * @param i
     */
    void setSecurityContext(ISecurityContext i)
    {
        this.securityContext = i;
    }

    /**
     * @param date
     */
    void setTime(Date date)
    {
        this.time = date;
    }

    public void startElement(String elementName, Map ipropertybags, Attributes attributes)
    {}

}
