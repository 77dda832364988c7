package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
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
 * This class gives users the ability to specify text specific options
 */
public class TextExportFormatOptions implements ITextExportFormatOptions, IXMLSerializable
{
    /**
     * Both values default here (60 lines, 12 characters per inch) and are never range-checked.
     * Setters, the copy constructor and readElement all store zero or negative values as given.
     */
    private int m_LinesPerPage = 60;
    private int m_CharactersPerInch = 12;
    private static final String XML_TAG_LINES = "LinesPerPage";
    private static final String XML_TAG_CHARS = "CharactersPerInch";

    public TextExportFormatOptions() {
    }

    public TextExportFormatOptions(ITextExportFormatOptions src)
    {
        // src must be non-null. Its copyTo writes both values into this object through the
        // setters, so a subclass overriding a setter sees the call during construction.
        src.copyTo(this, true);
    }

    /**
     * This method sets the number of lines per page when exporting the report to text. The default value will be a page automatically broken into 60 lines. You can, however,
     * set the interval to any value. This value is used along with the CharactersPerInch property to create pagination in text exports.
     */
    public void setLinesPerPage(int LinesPerPage)
    {
        this.m_LinesPerPage = LinesPerPage;
    }

    /**
     * This method gets the number of lines per page when exporting the report to text.
     */
    public int getLinesPerPage()
    {
        return this.m_LinesPerPage;
    }

    /**
     * This method gets the number of characters per inch that will be exported when exporting the report to text.
     */
    public int getCharactersPerInch()
    {
        return this.m_CharactersPerInch;
    }

    /**
     * This method sets the number of characters that will be exported per inch. The default value will 12.
     */
    public void setCharactersPerInch(int CharactersPerInch)
    {
        this.m_CharactersPerInch = CharactersPerInch;
    }

    /**
     * Makes a clone of this object
     */
    public Object clone(boolean deepClone)
    {
        ITextExportFormatOptions req = new TextExportFormatOptions();
        copyTo(req, deepClone);

        return req;
    }

    /**
     * Makes a copy of this object to the destination
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // Both checks run before any setter is called, so a rejected destination is left
        // unchanged.
        if (null == destObject) {
            throw new ReportSDKNullPointerException("CRSDK00001436");
        }

        if (!(destObject instanceof ITextExportFormatOptions)) {
            throw new ReportSDKClassCastException("CRSDK00002383");
        }

        ITextExportFormatOptions destOptions = (ITextExportFormatOptions)destObject;

        /*
         * Actual copying of fields happens here
         */
        destOptions.setLinesPerPage(this.m_LinesPerPage);
        // Both fields are ints, so deepCopy makes no difference to the result.
        destOptions.setCharactersPerInch(this.m_CharactersPerInch);
    }

    /**
     * No check is made; any pair of values passes.
     */
    public void checkValidity(Locale clientLocale)
    {
    }

    /**
     * Create a sub-element given a tag
     * 
     * @param eleName
     *            Name of element
     * @param objState
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // There are no nested objects to create, so every child element is handled by readElement.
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
    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Checks if the specified object has the same content
     * 
     * @return true if the specified object's content equals this object's content, otherwise false
     */
    public boolean hasContent(Object obj)
    {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ITextExportFormatOptions)) {
            return false;
        }

        ITextExportFormatOptions otherObj = (ITextExportFormatOptions)obj;

        // The other object is read through its getters, so any ITextExportFormatOptions
        // implementation with the same two values counts as having the same content.
        if (m_LinesPerPage != otherObj.getLinesPerPage()) {
            return false;
        }
        if (m_CharactersPerInch != otherObj.getCharactersPerInch()) {
            return false;
        }

        return true;
    }

    /**
     * Read in an attribute & assign it to the right place.
     * 
     * @param eleName
     *            Name of element
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Names must match the tags written by saveContents exactly. Any other element is ignored
        // and the field keeps its current or default value.
        if (eleName.equals(XML_TAG_LINES)) {
            m_LinesPerPage = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_CHARS)) {
            m_CharactersPerInch = XMLConverter.getInt(sVal);
        }
    }

    /**
     * Write this out
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element is named after this object's runtime class, so a subclass is saved under its
        // own name.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    /**
     * this is the method used by contained objects to write out the element in the correct scope
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Save out all the members of this
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // These tag names must stay in step with readElement. Fields are matched by name, so the
        // order here is not what restores them.
        writer.writeIntElement(XML_TAG_LINES, m_LinesPerPage, null);
        writer.writeIntElement(XML_TAG_CHARS, m_CharactersPerInch, null);
    }

    /**
     * Perform element startup.
     * 
     * @param eleName
     *            Name of element
     * @param objState
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
