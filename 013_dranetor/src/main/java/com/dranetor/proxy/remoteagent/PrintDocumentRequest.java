package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Print document request object
 */
public class PrintDocumentRequest extends BaseRequest
{
    /**
     * Set from the "GroupPath" member on read and written back under the same name.
     */
    private IGroupPath groupPath = null;

    /**
     * Constructor
     */
    public PrintDocumentRequest()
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
        // Only "GroupPath" is kept, and the object must be an IGroupPath, or the cast throws.
        Object o = ClassFactory.createObject(d, sc, result);

        if (attributeName.equals("GroupPath"))
        {
            // A null from the factory leaves the earlier value in place.
            if (o != null)
            {
                this.groupPath = (IGroupPath) o;
            }
        }

        return o;
    }

    public void endElement(String elementName, Map ipropertybags)
    {}

    /**
     * Gets the encapsulated group path object
     * 
     * @return the value of groupPath
     */
    public IGroupPath getGroupPath()
    {
        // Never returns null. A new empty GroupPath is created and stays stored, so a later save
        // writes it.
        if (this.groupPath == null)
        {
            this.groupPath = new GroupPath();
        }
        return this.groupPath;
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
        writer.writeStartElement("CrystalAnalysis.PrintDocumentRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.PrintDocumentRequest");
    }

    /**
     * Save this object to the writer
     * 
     * @param writer Serialization writer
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
        // The group path must also implement IXMLSerializable, or this cast throws.
        writer.writeObjectElement((IXMLSerializable) this.groupPath, "GroupPath", sc);
    }

    /**
     * Set the grouppath object on this message
     */
    public void setGroupPath(IGroupPath b)
    {
        this.groupPath = b;
    }

    public void startElement(String elementName, Map ipropertybags, Attributes attributes)
    {}

}
