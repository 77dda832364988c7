package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Refresh data request object
 */
public class RefreshDataRequest extends BaseRequest
{
    /**
     * Stays 0 when the member is absent from the XML or never set.
     */
    private int maxNumOfRecords = 0;

    /**
     * Constructor
     */
    public RefreshDataRequest()
    {}

    /**
     * Get the max num of records on this message
     */
    public int getMaxNumOfRecords()
    {
        return this.maxNumOfRecords;
    }

    /**
     * Handles the read actions for each member of the object
     * 
     */
    public void readElement(String attributeName, String attributeValue,
            Attributes attributes, Map members)
    {
        // Base members are read first, then MaxNumOfRecords.
        super.readElement(attributeName, attributeValue, attributes, members);

        if (attributeName.equals("MaxNumOfRecords"))
        {
            // The text is converted by XMLConverter.getInt, paired with writeIntElement in
            // saveContents.
            this.maxNumOfRecords = XMLConverter.getInt(attributeValue);
        }
    }

    /**
     * Saves this object as a top-level element with the header attributes of its class.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.RefreshDataRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.RefreshDataRequest");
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
     * Saves all the contents for this class. 
     * Should be called before closing the current tag.
     * 
     * @param writer Serialization writer
     * @param sc Serialization context
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        super.saveContents(writer, sc);
        // Always written, including 0, because an int has no unset state.
        writer.writeIntElement("MaxNumOfRecords", this.maxNumOfRecords, null);
    }

    /**
     * Set the max no of records on this message
     */
    public void setMaxNumOfRecords(int b)
    {
        this.maxNumOfRecords = b;
    }

}
