package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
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
 * This type contains specifics settings to use when exporting a Character-separated value formatted file.
 * 
 */
public class CharacterSeparatedValuesExportFormatOptions
    implements ICharacterSeparatedValuesExportFormatOptions, IXMLSerializable
   {
    //  member variables
    private String m_Delimiter = "\"";
    /**
     * With the defaults, cells are separated by commas and text is wrapped in double quotes, for
     * example 1,"Doe Jane",2.
     */
    private String m_Separator = ",";
    private boolean m_PreserveNumberFormatting = true;
    private boolean m_PreserveDateFormatting   = true;
    private boolean m_ExportMetaData           = false;
    /**
     * Export mode defaults to standardMode, and both section options default to export. copyTo,
     * hasContent, readElement and saveContents each handle all three.
     */
    private ICharacterSeparatedValuesExportFormatOptions.ExportMode m_exportMode = ICharacterSeparatedValuesExportFormatOptions.ExportMode.standardMode;
    private ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption        m_reportSectionsOption = ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption.export;
    private ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption        m_groupSectionsOption  = ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption.export;

    /**
     * These strings are the element names in saved XML. Changing one would stop readElement from
     * recognising documents saved with the old name.
     */
    private static final String XML_TAG_DEL                 = "Delimiter";
    private static final String XML_TAG_SEP                 = "Separator";
    private static final String XML_TAG_NUMBERFORMAT        = "PreserveNumberFormatting";
    private static final String XML_TAG_DATEFORMAT          = "PreserveDateFormatting";
    private static final String XML_TAG_EXPORTMETADATA      = "ExportMetaData";
    private static final String XML_TAG_EXPORTMODE          = "ExportMode";
    private static final String XML_TAG_REPORTSECTIONSOPTION = "ReportSectionsOption";
    private static final String XML_TAG_GROUPSECTIONSOPTION = "GroupSectionsOption";
   
    public CharacterSeparatedValuesExportFormatOptions()
       {}

    /**
     * Essentially a copy constructor (i.e. a copy from source to destination).
     * 
     */
    public CharacterSeparatedValuesExportFormatOptions( ICharacterSeparatedValuesExportFormatOptions src)
       {
        // The source's copyTo fills this freshly defaulted instance, so a source of any
        // implementing class works. A null src throws NullPointerException before anything is
        // copied.
        src.copyTo( this, true);
       }

    /**
     * The delimiter is a string of characters that delimits a cell's content. For example, in the formatted text file, text cells can be delimited by a quotation mark and
     * number cells by none at all (as below): 1,"Doe Jane",2,100,"Jones John" The string of characters to be used can be set through the property.
     * 
     * 
     * 
     * @param Delimiter
     *            The string to use as delimiter value.
     */
    public void setDelimiter(String Delimiter)
       {
        this.m_Delimiter = Delimiter;
       }

    /**
     * See {@link ICharacterSeparatedValuesExportFormatOptions#getDelimiter() getDelimiter()}.
     * 
     */
    public String getDelimiter()
       {
        return this.m_Delimiter;
       }
    /**
     * The field separator is a string of characters that separates two cells. For example, in the formatted text file, the commas below are field separators: 1,"Doe
     * Jane",2,100,"Jones John"
     * 
     * @param Separator
     *            The string to use as separator value.
     */
    public void setSeparator(String Separator)
       {
        this.m_Separator = Separator;
       }

    /**
     * See {@link ICharacterSeparatedValuesExportFormatOptions#getSeparator() getSeparator()}.
     * 
     */
    public String getSeparator()
       {
        return this.m_Separator;
       }

    /**
     * This flag controls preservation of the numeric formatting of the data elements. If it is true keeps the formatting, if false, independent of the formatting in punted
     * report will be exported as a non-formatted number string.
     * 
     */
    public void setPreserveNumberFormatting(boolean bPreserveNumberFormatting)
       {
        this.m_PreserveNumberFormatting = bPreserveNumberFormatting;
       }

    /**
     * See {@link ICharacterSeparatedValuesExportFormatOptions#getPreserveNumberFormatting() getPreserveNumberFormatting()}.
     * 
     */
    public boolean getPreserveNumberFormatting()
       {
        return this.m_PreserveNumberFormatting;
       }
    /**
     * This flag controls preservation of the date formatting of the data elements. If it is true the formatting is kept.
     * 
     */
    public void setPreserveDateFormatting(boolean bPreserveDateFormatting)
       {
        this.m_PreserveDateFormatting = bPreserveDateFormatting;
       }

    /**
     * See {@link ICharacterSeparatedValuesExportFormatOptions#getPreserveDateFormatting() getPreserveDateFormatting()}.
     * 
     */
    public boolean getPreserveDateFormatting()
       {
        return this.m_PreserveDateFormatting;
       }
    /**
     * This flag specifies, if set to true that in addition to the formatted data, meta data will also be exported. This metadata is included at the top of the file and
     * consists of basic report information, such as user, time created, etc.
     * 
     * @param bExportMetaData
     *            boolean to set useage of meta data
     */
    public void setExportMetaData(boolean bExportMetaData)
       {
        this.m_ExportMetaData = bExportMetaData;
       }

    /**
     * See {@link ICharacterSeparatedValuesExportFormatOptions#getExportMetaData() getExportMetaData()}.
     * 
     */
    public boolean getExportMetaData()
       {
        return this.m_ExportMetaData;
       }
    /**
     * @see com.dranetor.sdk.occa.report.exportoptions.ICharacterSeparatedValuesExportFormatOptions#getExportMode()
     */
    public ICharacterSeparatedValuesExportFormatOptions.ExportMode getExportMode()
       {
        return m_exportMode;
       }

    /**
     * @see com.dranetor.sdk.occa.report.exportoptions.ICharacterSeparatedValuesExportFormatOptions#setExportMode(com.dranetor.sdk.occa.report.exportoptions.ICharacterSeparatedValuesExportFormatOptions.ExportMode)
     */
    public void setExportMode(ICharacterSeparatedValuesExportFormatOptions.ExportMode exportMode)
       {
        m_exportMode = exportMode;
       }

	/**
	 * @return the reportSectionsOption
	 */
	public ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption getReportSectionsOption() 
		{
		  return m_reportSectionsOption;
		}
	
	/**
	 * @param exportSectionsOptions the reportSectionsOption to set
	 */
	public void setReportSectionsOption( ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption exportSectionsOptions) 
		{
		  m_reportSectionsOption = exportSectionsOptions;
		}

	/**
	 * @return the groupSectionsOption
	 */
	public ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption getGroupSectionsOption() 
		{
		  return m_groupSectionsOption;
		}

	/**
	 * @param exportSectionsOptions the groupSectionsOption to set
	 */
	public void setGroupSectionsOption( ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption exportSectionsOptions) 
		{
		  m_groupSectionsOption = exportSectionsOptions;
		}

	public Object clone( boolean deepClone)
       {
        // The result is always a plain CharacterSeparatedValuesExportFormatOptions, even when
        // clone is called on a subclass.
        ICharacterSeparatedValuesExportFormatOptions req = new CharacterSeparatedValuesExportFormatOptions();
        copyTo(req, deepClone);
        return req;
       }

    public void copyTo(Object destObject, boolean deepCopy)
       {
        // A null destination raises ReportSDKNullPointerException, and a destination of another
        // type raises ReportSDKClassCastException. Both checks run before any setter, so the
        // destination is never left partly copied.
        if (destObject==null)
            throw new com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException("CRSDK00001426");
        if (destObject instanceof ICharacterSeparatedValuesExportFormatOptions == false)
            throw new com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException("CRSDK00002356");
        ICharacterSeparatedValuesExportFormatOptions destOptions = (ICharacterSeparatedValuesExportFormatOptions)destObject;

        // Values go through the interface setters, so the destination applies its own setter
        // logic. All eight settings are copied here. A new setting must also be added to
        // hasContent, readElement and saveContents.
        destOptions.setDelimiter(m_Delimiter);
        destOptions.setSeparator(m_Separator);
        destOptions.setPreserveNumberFormatting(m_PreserveNumberFormatting);
        destOptions.setPreserveDateFormatting(m_PreserveDateFormatting);
        destOptions.setExportMode(m_exportMode);
        destOptions.setReportSectionsOption(m_reportSectionsOption);
        destOptions.setGroupSectionsOption(m_groupSectionsOption);
        destOptions.setExportMetaData(m_ExportMetaData);
       }
    
    public void checkValidity(Locale locale)
       {
       // Nothing to validate for these options.
       }
    
     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map)
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
       {
        // No child objects are created here. Every setting is stored as a text element and handled
        // in readElement.
        return null;
       }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
     */
    public void endElement(String eleName, Map objState)
       {
       }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#hasContent(java.lang.Object)
     */
    public boolean hasContent(Object other)
       {
        // Returns false for null or for an object that does not implement the CSV options
        // interface. Otherwise it returns true only when all eight settings match, with
        // ExportMetaData checked last.
        if (other==null)
            return false;
        if ((other instanceof ICharacterSeparatedValuesExportFormatOptions)==false)
            return false;
        ICharacterSeparatedValuesExportFormatOptions c = (ICharacterSeparatedValuesExportFormatOptions)other;
        
        // equals is called on this object's own delimiter and separator, so both must be non-null
        // when hasContent runs. setDelimiter, setSeparator and readElement all store a null
        // without any check.
        if (!m_Delimiter.equals(c.getDelimiter()))
            return false;
        if (!m_Separator.equals(c.getSeparator()))
            return false;
        if (!(m_PreserveDateFormatting == c.getPreserveDateFormatting()))
            return false;
        if (!(m_PreserveNumberFormatting == c.getPreserveNumberFormatting()))
            return false;
        // Enum settings are matched by their value() codes, not by reference, so two option
        // objects agree whenever the codes agree. The other object's getters must not return null
        // here, because value() is called on each result.
        if (!(m_exportMode.value()==c.getExportMode().value()))
            return false;
        if (!(m_reportSectionsOption.value()==c.getReportSectionsOption().value()))
            return false;
        if (!(m_groupSectionsOption.value()==c.getGroupSectionsOption().value()))
            return false;
        if (!(m_ExportMetaData == c.getExportMetaData()))
            return false;

        return true;
       }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(String sElement, String sValue, Attributes attrs, Map objState)
        {
         // Each recognised tag overwrites exactly one field. An unknown tag is ignored. A field
         // whose tag never appears keeps its default or its earlier value. Tag names must stay
         // identical to those written by saveContents.
         if (sElement.equals(XML_TAG_DEL)==true)
         {
           m_Delimiter = sValue;
         }
         else if (sElement.equals(XML_TAG_SEP)==true)
            {
            m_Separator = sValue;
            }
         else if (sElement.equals(XML_TAG_NUMBERFORMAT)==true)
            {
              m_PreserveNumberFormatting = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_DATEFORMAT)==true)
            {
              m_PreserveDateFormatting = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_EXPORTMODE)==true)
            {
              // Turning the stored text back into a mode is left to from_string. Both section
              // options below are read the same way.
              m_exportMode = ICharacterSeparatedValuesExportFormatOptions.ExportMode.from_string(sValue);
            }
         else if (sElement.equals(XML_TAG_REPORTSECTIONSOPTION)==true)
         {
             m_reportSectionsOption = ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption.from_string(sValue);
	   }
         else if (sElement.equals(XML_TAG_GROUPSECTIONSOPTION)==true)
         {
             m_groupSectionsOption = ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption.from_string(sValue);
	   }
         else if (sElement.equals(XML_TAG_EXPORTMETADATA)==true)
           {
             m_ExportMetaData = XMLConverter.getBooleanValue(sValue);
            }

        }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext xmlctx) throws IOException
        {
        // The root element is named after this object's runtime class and carries the standard
        // header attributes. A subclass therefore writes its own class name.
        String sTypeName   = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs   = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, xmlctx);
        writer.writeEndElement(sTypeName);
        }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, String sElement, XMLSerializationContext xmlctx) throws IOException
        {
         // Used when the options sit under an element name chosen by the caller. The body is the
         // same saveContents output as in the standalone form.
         writer.writeStartObjectElement(sElement, "2", this, xmlctx);
          saveContents(writer, xmlctx);
         writer.writeEndElement(sElement);
        }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void saveContents(XMLWriter attrWriter, XMLSerializationContext xmlctx) throws IOException
       {
        // Every setting is written on each save, including those still at their defaults.
        // readElement matches by tag name, so it does not depend on this order.
        attrWriter.writeTextElement(XML_TAG_DEL, m_Delimiter, null);
        attrWriter.writeTextElement(XML_TAG_SEP, m_Separator, null);
        attrWriter.writeBooleanElement(XML_TAG_NUMBERFORMAT, m_PreserveNumberFormatting, null);
        attrWriter.writeBooleanElement(XML_TAG_DATEFORMAT, m_PreserveDateFormatting, null);
        attrWriter.writeEnumElement(XML_TAG_EXPORTMODE, m_exportMode, null);
        attrWriter.writeEnumElement(XML_TAG_REPORTSECTIONSOPTION, m_reportSectionsOption, null);
        attrWriter.writeEnumElement(XML_TAG_GROUPSECTIONSOPTION, m_groupSectionsOption, null);
        attrWriter.writeBooleanElement(XML_TAG_EXPORTMETADATA, m_ExportMetaData, null);
       }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
     */
    public void startElement(String sElement, Map objState, Attributes attrs)
       {
       }

  }
