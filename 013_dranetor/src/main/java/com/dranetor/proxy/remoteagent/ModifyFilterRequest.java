package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * ModifyFilter request object
 */
public class ModifyFilterRequest extends BaseRequest
{
    private String filterText = null;
    private boolean append = false;

    /**
     * Constructor
     */
    public ModifyFilterRequest()
    {}

    /**
     * Creates no member objects; this request has only simple members.
     * 
     * @param attributeName Name of the attribute for which we are creating an object
     * @param d DataMember XMLElement to be converted into an object
     * @param sc Serialization context
     * @param fixups Collection of fixup objects
     * @param result Boolean used to check whether the object is a serialized object
     * @return always null
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map fixups, boolean[] result)
    {
        // This request has only text and boolean members, read by readElement, so no object is
        // built and nothing is kept.
        Object o = null;

        return o;
    }

    /**
     * Nothing to do at element boundaries; members arrive through readElement.
     */
    public void endElement(String elementName, Map ipropertybags)
    {}

    /**
     * Returns the append option
     * 
     * @return boolean the value of append
     */
    public boolean getAppend()
    {
        return this.append;
    }

    /**
     * Returns the filter text
     * 
     * @return String the value of filterText
     */
    public String getFilterText()
    {
        // Never returns null. An empty string replaces an unset filter text and stays stored.
        if (this.filterText == null)
        {
            this.filterText = new String();
        }
        return this.filterText;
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
        // Base members are read first, then the two names this class owns.
        super.readElement(attributeName, attributeValue, attributes, members);

        if (attributeName.equals("FilterText"))
        {
            this.filterText = attributeValue;
        }
        else if (attributeName.equals("Append"))
        {
            // The text is converted by XMLConverter. saveContents writes it with
            // writeBooleanElement, so the two must agree on format.
            this.append = XMLConverter.getBooleanValue(attributeValue);
        }
    }

    /**
     * Saves this object as a top-level element with the header attributes of its class.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.ModifyFilterRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.ModifyFilterRequest");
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
        // FilterText is written before Append, under the names readElement checks.
        writer.writeTextElement("FilterText", this.filterText, null);

        // Append is always written, even when false, because a primitive has no unset state.
        writer.writeBooleanElement("Append", this.append, null);
    }

    /**
     * Set the append option
     */
    public void setAppend(boolean b)
    {
        this.append = b;
    }

    /**
     * Set the filter text
     */
    public void setFilterText(java.lang.String b)
    {
        this.filterText = b;
    }

    /**
     * Nothing to do at element start; members arrive through readElement.
     */
    public void startElement(String elementName, Map ipropertybags, Attributes attributes)
    {}

}
