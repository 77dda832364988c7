package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class implements the concrete XMLExportFormat class
 * 
 */
public class XMLExportFormat implements IXMLExportFormat
{
    /**
     * Every string field starts as an empty string. Constructors and setters store whatever they
     * are given, including null.
     */
    private String m_Name = "";
    private String m_Description = "";
    private String m_FileExtension = "";
    private boolean m_ExportBlobField = false;
    private String m_Guid = "";
    private String m_XsltContent = "";

    static final String XML_TAG = "PriteRio.XMLExportFormat";

    private static final String XML_TAG_XSLT_NAME = "Name";
    private static final String XML_TAG_XSLT_GUID = "Guid";
    private static final String XML_TAG_XSLT_DESCRIPTION = "Description";
    private static final String XML_TAG_XSLT_FILEEXTENSION = "FileExtension";
    private static final String XML_TAG_XSLT_EXPORTBLOBFIELD = "ExportBlobField";
    private static final String XML_TAG_XSLT_XSLTCONTENT = "XsltContent";
    
    public XMLExportFormat()
    {
    }
    
    /**
     * @deprecated Use constructor below instead and provide guid, and xslt content. 
     * 
     * @param _name
     * @param _description
     * @param _fileExtension
     * @param _exportBlobField
     */
    @Deprecated
    public XMLExportFormat(String _name, String _description, String _fileExtension, boolean _exportBlobField)
    {
        // This constructor leaves Guid and XsltContent as empty strings.
        this.m_Name = _name;
        this.m_Description = _description;
        this.m_FileExtension = _fileExtension;
        this.m_ExportBlobField = _exportBlobField;
    }
    
    /**
     * Creates a XML Export format.
     * 
     * @param name                  A string value representing the name of the XML export format you would like to add.
     * @param description           A string value representing the description of the XML export format.
     * @param fileExtension         A string value representing the file extension of the XML export format you would like to add.
     * @param guid                  A string value representing the Guid of the XML export format.
     * @param xsltContent           A string value representing the contents of the XML export format you would like to add.
     * @param exportBlobField       A boolean use to indicate whether the blob field is to be exported.
     */
    public XMLExportFormat(String name, String description, String fileExtension, boolean exportBlobField, String guid, String xsltContent)
    {
        this.m_Name = name;
        this.m_Description = description;
        this.m_FileExtension = fileExtension;
        this.m_ExportBlobField = exportBlobField;
        this.m_Guid = guid;
        this.m_XsltContent = xsltContent;
    }
    
    public String getName()
    {
        return m_Name;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public String getFileExtension()
    {
        return this.m_FileExtension;
    }

    public boolean getExportBlobField()
    {
        return this.m_ExportBlobField;
    }

    public String getGuid()
    {
        return this.m_Guid;
    }
    
    public String getXsltContent()
    {
        return this.m_XsltContent;
    }

    public void setName(String _name)
    {
        this.m_Name = _name;
    }
    
    public void setDescription(String _description)
    {
        this.m_Description = _description;
    }
    
    public void setFileExtension(String _fileExtension)
    {
        this.m_FileExtension = _fileExtension;
    }
    
    public void setExportBlobField(boolean _exportBlobField)
    {
        this.m_ExportBlobField = _exportBlobField;
    }

    public void setGuid(String _guid)
    {
        this.m_Guid = _guid;
    }
    
    public void setXsltContent(String _xsltContent)
    {
        this.m_XsltContent = _xsltContent;
    }

    /**
     * Create a sub-element given a tag
     * @param eleName Name of element
     *
     * @param objState Map of caller;s objects
     */
    public Object createMember(String eleName,
                               Attributes attrs,
                               XMLSerializationContext ctxt,
                               Map<Object, Object> objState,
                               boolean[] bLoaded)
    {
        // No nested objects; every child element arrives through readElement.
        return null;
    }

    /**
     * Perform end of element processing
     * @param eleName Name of element
     *
     * @param objState Map of caller;s objects
     */
    public void endElement(String eleName, Map<Object, Object> objState)
    {
    }

     /**
     * Read in an attribute & assign it to the right place.
     * @param eleName Name of element
     *
     * @param sVal Value of element
     *
     * @param objState Map of caller;s objects
     */
    public void readElement(String eleName,
                            String sVal,
                            Attributes attrs,
                            Map<Object, Object> objState)
    {
        // Each element name sets exactly one field; unknown names are ignored. Text fields take
        // the raw element text, while ExportBlobField goes through XMLConverter.getBooleanValue.
        if(eleName.equals(XML_TAG_XSLT_NAME))
        {
            this.m_Name = sVal;
        }
        else if(eleName.equals(XML_TAG_XSLT_DESCRIPTION))
        {
            this.m_Description = sVal;
        }
        else if(eleName.equals(XML_TAG_XSLT_FILEEXTENSION))
        {
            this.m_FileExtension = sVal;
        }
        else if(eleName.equals(XML_TAG_XSLT_EXPORTBLOBFIELD))
        {
            this.m_ExportBlobField = XMLConverter.getBooleanValue(sVal);
        }
        else if(eleName.equals(XML_TAG_XSLT_GUID))
        {
            this.m_Guid = sVal;
        }
        else if(eleName.equals(XML_TAG_XSLT_XSLTCONTENT))
        {
            this.m_XsltContent = sVal;
        }
    }

    /**
     * Write this out
     * @param writer The writer to write to
     *
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties prop = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // need to get the attributes
        writer.writeStartElement(XML_TAG, prop);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG);
    }
    
    /**
     * this is the method used by contained objects to write out the element in the correct scope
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
     * @param writer The writer to write to
     *
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        // Every tag written here must equal the constant readElement matches. Reading matches by
        // name, so the write order is free, but a renamed tag silently stops restoring its field.
        writer.writeTextElement(XML_TAG_XSLT_NAME,
                                this.m_Name,
                                null);
        writer.writeTextElement(XML_TAG_XSLT_DESCRIPTION,
                                this.m_Description,
                                null);
        writer.writeTextElement(XML_TAG_XSLT_FILEEXTENSION,
                                this.m_FileExtension,
                                null);
        writer.writeBooleanElement(XML_TAG_XSLT_EXPORTBLOBFIELD,
                                this.m_ExportBlobField,
                                null);
        writer.writeTextElement(XML_TAG_XSLT_GUID, 
                                this.m_Guid, 
                                null);
        writer.writeTextElement(XML_TAG_XSLT_XSLTCONTENT, 
                                this.m_XsltContent, 
                                null);
    }

    /**
     * Perform element startup.
     *
     * @param eleName
     *            Name of element
     * @param objState
     */
    public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
    {
    }
    
    /**
     * This method make a clone of this object.
     */
    public Object clone(boolean deepClone)
    {
        // A default instance is built and then all six fields are overwritten by copyTo, so none
        // of the empty-string defaults survive.
        IXMLExportFormat newXMLExportFormat = new XMLExportFormat();
        this.copyTo(newXMLExportFormat, deepClone);
        return newXMLExportFormat;
    }
    
    /**
     * Copy the member Variables of this object to another objects.
     *
     * @param destObject a destination object
     * @param deepCopy if we want to deepCopy
     * 
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // The null and type checks come before any setter, so a rejected destination is not partly
        // overwritten.
        if (null == destObject)
        {
            throw new ReportSDKNullPointerException("CRSDK00001437");
        }

        if (!(destObject instanceof IXMLExportFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002384");
        }

        // Cast it to an XMLExportFormat object
        IXMLExportFormat format = (XMLExportFormat) destObject;

        // The fields are strings and a boolean, so the destination gets the same string
        // references; deepCopy is not consulted.
        format.setName(this.m_Name);
        format.setDescription(this.m_Description);
        format.setFileExtension(this.m_FileExtension);
        format.setExportBlobField(this.m_ExportBlobField);
        format.setGuid(this.m_Guid);
        format.setXsltContent(this.m_XsltContent);
    }
    
    /**
     * Checks if the specified object have the same content
     *
     * @return true if this object content equals the specified obj's content
     */
    public boolean hasContent(Object obj)
    {
        // A null or unrelated object gives false rather than an exception.
        if (obj == null)
            return false;
        if (!(obj instanceof IXMLExportFormat))
            return false;

        IXMLExportFormat format = (XMLExportFormat) obj;

        // All six fields are compared, and the first mismatch returns false. Two formats that
        // differ only in Guid or XsltContent therefore have different content.
        if (!CloneUtil.equalStrings(this.m_Name, format.getName()))
        {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_Description, format.getDescription()))
        {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_FileExtension, format.getFileExtension()))
        {
            return false;
        }
        if (this.m_ExportBlobField != format.getExportBlobField())
        {
            return false;
        }
        if(!CloneUtil.equalStrings(this.m_Guid, format.getGuid()))
        {
            return false;
        }
        if(!CloneUtil.equalStrings(this.m_XsltContent, format.getXsltContent()))
        {
            return false;
        }
        
        return true;
    }
}
