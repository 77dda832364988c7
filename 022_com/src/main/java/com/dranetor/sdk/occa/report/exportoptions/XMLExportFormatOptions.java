package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class gives users the ability to specify XML specific options
 */
public class XMLExportFormatOptions implements IXMLExportFormatOptions, IXMLSerializable
{
    /**
     * The selection starts at 0. Nothing here limits which integers are stored, whether from the
     * constructor, the setter or readElement.
     */
    private int m_XMLExportSelection = 0;

    private static final String XML_TAG_XMLEXPORTFORMATOPTIONS = "XMLExportFormatOptions";
    private static final String XML_TAG_XMLEXPORTFORMATOPTIONS_XMLEXPORTSELECTION = "ExportSelection";

    public XMLExportFormatOptions() {
    }
    
    public XMLExportFormatOptions(int xmlExportSelection) {
        m_XMLExportSelection = xmlExportSelection;
    }

    /**
     * This method gets the XMLExportSelection
     */
    public int getXMLExportSelection() {
        return m_XMLExportSelection;
    }

    /**
     * This method sets the XMLExportSelection
     */
    public void setXMLExportSelection(int xmlExportSelection) {
        this.m_XMLExportSelection = xmlExportSelection;
    }
    
    /**
     * Create a sub-element given a tag
     *
     * @param eleName
     *            Name of element
     * @param objState
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        Object newObj = null;

        return newObj;
    }

    /**
     * Perform end of element processing
     *
     * @param eleName
     *            Name of element
     * @param objState
     */
    public void endElement(String eleName, Map objState) {
    }

    /**
     * Read in an attribute & assign it to the right place.
     *
     * @param eleName
     *            Name of element
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // Only the ExportSelection element is read; any other element is ignored and the selection
        // keeps its current value.
        if (eleName.equals(XML_TAG_XMLEXPORTFORMATOPTIONS_XMLEXPORTSELECTION)) {
            this.m_XMLExportSelection = XMLConverter.getInt(sVal);
        }
    }

    /**
     * Write this out
     *
     * @param writer The writer to write to
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // need to get the attributes
        writer.writeStartElement(XML_TAG_XMLEXPORTFORMATOPTIONS, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG_XMLEXPORTFORMATOPTIONS);
    }

    /**
     * this is the method used by contained objects to write out the element in the correct scope
     *
     * @param writer The XMLWriter that the XML is written to
     * @param sTag The tag to use
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(sTag,
                                       "2",
                                       this,
                                       ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    /**
     * Save out all the members of this
     *
     * @param writer The writer to write to
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        // This is the only value saved. Its tag must stay equal to the one readElement matches, or
        // a reload keeps the default 0.
        writer.writeIntElement(XML_TAG_XMLEXPORTFORMATOPTIONS_XMLEXPORTSELECTION,
                               this.m_XMLExportSelection,
                               null);
    }

    /**
     * Perform element startup.
     *
     * @param eleName
     *            Name of element
     * @param objState
     */
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    /**
     * Makes a clone of this object
     */
    public Object clone(boolean deepClone) {
        // Built with the default 0, which copyTo then overwrites.
        Object    newXMLExportFormatOptions = new XMLExportFormatOptions();
        this.copyTo(newXMLExportFormatOptions, deepClone);
        return newXMLExportFormatOptions;
    }

    /**
     * Makes a copy of this object to the destination
     *
     * @param destObject Destination object
     * @param deepCopy true if this copy should be a deep copy, false otherwise
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // Both checks run before the setter, so a rejected destination is left unchanged.
        if(null == destObject)
        {
            throw new ReportSDKNullPointerException("CRSDK00001438");
        }

        if(!(destObject instanceof IXMLExportFormatOptions))
        {
            throw new ReportSDKClassCastException("CRSDK00002385");
        }

        // A single int is copied, so deepCopy makes no difference.
        IXMLExportFormatOptions destOptions = (IXMLExportFormatOptions)destObject;

        /*
         * Actual copying of fields happens here
         */
        destOptions.setXMLExportSelection(this.m_XMLExportSelection);
    }

    /**
     * Checks if the specified object has the same content
     * @param obj Object
     * @return true if the specified object's content equals this object's content, otherwise false
     */
    public boolean hasContent(Object obj) {
        if(obj == null) {
            return false;
        }

        if(!(obj instanceof IXMLExportFormatOptions)) {
            return false;
        }

        IXMLExportFormatOptions otherObj = (IXMLExportFormatOptions)obj;

        // The value is read through the getter, so any IXMLExportFormatOptions implementation with
        // the same selection matches.
        if(otherObj.getXMLExportSelection() != m_XMLExportSelection) {
            return false;
        }

        return true;
    }
    
    /**
     * No check is made; every selection value passes.
     */
    public void checkValidity(Locale clientLocale) throws ReportSDKException
    {
    
    }
}
