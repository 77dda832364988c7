package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The Synonym object is a table that is a database synonym. 
 *  
 * @see Table 
 * @see ITable 
 */
public class Synonym extends Table implements ISynonym, IClone
{

    /**
     * Copy Constructor - Initializes a new instance of a Synonym object by copying the input object.
     * 
     * @param src The ISynonym object to copy.
     */
    public Synonym(ISynonym src)
    {
        // Always a deep copy of src.
        src.copyTo(this, true);
    }

    /**
     * Initializes a new instance of a Synonym object.
     */
    public Synonym()
    {

    }

    // IClone Related
    /**
     * Returns a clone of the current synonym.
     * 
     * @param deepClone True for a deep clone.
     * @return Returns a copy of the synonym.
     */
    public Object clone(boolean deepClone)
    {
        // A Synonym is created so that the ISynonym check in copyTo passes.
        ISynonym synonym = new Synonym();

        copyTo(synonym, deepClone);

        return synonym;
    }

    /**
     * Copies the current synonym to the destination object.
     * 
     * @param destObject The destination object.
     * @param deepCopy True for a deep copy.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // Table copies all its data before this check runs. A destination that is an ITable but
        // not an ISynonym is therefore already filled when the exception is thrown.
        super.copyTo(destObject, deepCopy);

        if (!(destObject instanceof ISynonym))
        {
            throw (new ReportSDKClassCastException("CRSDK00001964"));
        }
    }

    /**
     * Used when reading from XML
     * @param eleName
     * @param attrs
     * @param ctxt
     * @param objState
     * @param bLoaded
     * @return Returns the new element.
     */
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded)
    {
        return super.createMember(eleName, attrs, ctxt, objState, bLoaded);
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Check if this synonym is equal to the passed in value. 
     * 
     * @param srcSynonym The synonym to compare to this synonym.
     * @return true if this synonym contains the same data as the srcSynonym.
     */
    public boolean hasContent(Object srcSynonym)
    {
        if (srcSynonym == null)
        {
            return false;
        }

        // A plain table never matches here, even with the same data. Beyond this type check only
        // the Table comparison applies, since a synonym adds no state of its own.
        if (!(srcSynonym instanceof ISynonym))
        {
            return false;
        }

        ISynonym synonym = (ISynonym) srcSynonym;

        if (!super.hasContent(synonym))
        {
            return false;
        }

        return true;
    }

    /**
     * Used when reading from XML
     * @param eleName
     * @param sVal
     * @param attrs
     * @param objState
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);
    }

    /**
     * Writes out the Synonym
     * @param writer
     * @param ctxt
     * @throws IOException
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The header type comes from the runtime class name, while the element name stays fixed. A
        // subclass therefore still writes the PriteRio.Synonym element.
        String sTypeName =
            XMLConverter.getXMLFromClassName(
                this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement("PriteRio.Synonym", attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.Synonym");
    }

    /**
     * Saves the Synonym in a XML Tree
     * @param writer
     * @param sTag
     * @param ctxt
     * @throws IOException
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(
            sTag,
            "2",
            this,
            ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // A synonym writes exactly the table contents. Only the element name written in save marks
        // it as a synonym.
        super.saveContents(writer, ctxt);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {

    }
}
