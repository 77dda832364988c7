package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The ModifyResultField request object
 */
public class ModifyResultFieldRequest extends BaseRequest
{
    /**
     * Both members are typed Object, but saveContents casts them to IXMLSerializable. Anything set
     * here must implement it for a save to succeed.
     */
    private Object reqObject = null;
    private Object oldReqObject = null;

    /**
     * Constructor
     */
    public ModifyResultFieldRequest()
    {}

    /**
     * Creates an object from a <code>DataMember</code> node
     * 
     * @param attributeName Name of the attribute for which we are creating an object
     * @param d DataMember XMLElement to be converted into an object
     * @param sc Serialization context
     * @param fixups Collection of fixup objects
     * @param result Boolean used to check whether the object is a serialized object
     * @return instance of class corresponding to the class name in d
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map fixups, boolean[] result)
    {
        // Only "ReqObject" and "OldReqObject" are kept. Any other member's object is just
        // returned.
        Object o = ClassFactory.createObject(d, sc, result);

        if (attributeName.equals("ReqObject"))
        {
            // A null from the factory leaves the earlier value in place instead of clearing it.
            if (o != null)
            {
                this.reqObject = o;
            }
        }
        else if (attributeName.equals("OldReqObject"))
        {
            if (o != null)
            {
                this.oldReqObject = o;
            }
        }
        return o;
    }

    public void endElement(String elementName, Map ipropertybags)
    {}

    /**
     * Get the old required object
     * 
     * @return oldReqObject
     */
    public Object getOldReqObject()
    {
        // Never returns null. An unset member yields a new plain Object, which is not
        // stored.
        if (this.oldReqObject == null)
        {
            return new Object();
        }
        return this.oldReqObject;
    }

    /**
     * Get the required object
     * 
     * @return reqObject
     */
    public Object getReqObject()
    {
        // Same rule as getOldReqObject: a plain Object is returned for null and is not kept.
        if (this.reqObject == null)
        {
            return new Object();
        }
        return this.reqObject;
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
        // This class has no simple members of its own, so only the base class's are read.
        super.readElement(attributeName, attributeValue, attributes, members);
    }

    /**
     * Saves this object as a top-level element with the header attributes of its class.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.ModifyResultFieldRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.ModifyResultFieldRequest");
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
     * 
     * @param writer Serialization writer
     * @param sc Serialization context
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        super.saveContents(writer, sc);
        // ReqObject is written before OldReqObject, under the names createMember checks on read.
        writer.writeObjectElement((IXMLSerializable) this.reqObject, "ReqObject", sc);
        writer.writeObjectElement((IXMLSerializable) this.oldReqObject, "OldReqObject", sc);
    }

    /**
     * Set the old required object
     */
    public void setOldReqObject(Object o)
    {
        this.oldReqObject = o;
    }

    /**
     * Set the required object
     */
    public void setReqObject(Object o)
    {
        this.reqObject = o;
    }

    public void startElement(String elementName, Map ipropertybags, Attributes attributes)
    {}

}
