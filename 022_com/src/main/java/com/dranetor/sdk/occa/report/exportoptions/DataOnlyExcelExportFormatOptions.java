package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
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
 * This type is only used when you tell the Report Engine to export to Microsoft Excel (XLS) format exclusively. If the Export Mode is set of Visual, the settings
 * specific to the use of Data-Only Export Mode are ignored.
 * 
 */
public class DataOnlyExcelExportFormatOptions 
    implements IDataOnlyExcelExportFormatOptions, IXMLSerializable
   {
    //  member variables
    private boolean m_ExportObjectFormatting = false;
    private boolean m_UseConstantColWidth    = false;
    /**
     * The width is stored, copied, compared and saved as a plain int. No range is enforced by the
     * setter or by readElement, so zero or a negative value is kept as given.
     */
    private int     m_ConstantColWidth       = 720;
    /**
     * By default the export is based on the detail area with group number 1. The two values are
     * set, copied and serialized separately, and this class does not check that they fit together.
     */
    private AreaSectionKind     m_BaseAreaType           = AreaSectionKind.detail;
    private int     m_BaseAreaGroupNumber    = 1; 
    /**
     * Page headers and footers and simplified page headers default to on. Every other flag starts
     * off.
     */
    private boolean m_ExportPageHeaderAndFooter = true;
    private boolean m_ExportImages           = false;
    private boolean m_MaintainRelativeObjectPosition = false;
    private boolean m_UseWorksheetFunctionsForSummaries = false;
    private boolean m_MaintainColumnAlignment = false;
    private boolean m_SimplifyPageHeaders      = true;
    /**
     * Defaults to false. A fresh instance read from XML without a ShowGroupOutlines element keeps
     * this value.
     */
    private boolean m_ShowGroupOutlines		  = false;
    
    /**
     * These strings are the element names in saved XML. Renaming one would stop readElement from
     * picking up that setting from documents saved under the old name.
     */
    private static final String XML_TAG_OBJECTFORMAT = "ExportObjectFormatting";
    private static final String XML_TAG_USECOLWIDTH  = "UseConstantColWidth";
    private static final String XML_TAG_CONSTANTCOLWIDTH   = "ConstantColWidth";
    private static final String XML_TAG_AREATYPE     = "BaseAreaType";
    private static final String XML_TAG_GROUPNUMBER     = "BaseAreaGroupNumber";
    private static final String XML_TAG_PAGEHEADERANDFOOTER      = "ExportPageHeaderAndFooter";
    private static final String XML_TAG_IMAGE        = "ExportImages";
    private static final String XML_TAG_POSITION  = "MaintainRelativeObjectPosition";
    private static final String XML_TAG_SUMMARY    = "UseWorksheetFunctionsForSummaries";
    private static final String XML_TAG_COLALIGNMENT      = "MaintainColumnAlignment";
    private static final String XML_TAG_HEADER  = "SimplifyPageHeaders";
	private static final String XML_TAG_SHOWGROUPOUTLINES = "ShowGroupOutlines";
    
    /**
     * Non-arg constructor.
     */
    public DataOnlyExcelExportFormatOptions()
        {
        }

    /**
     * Essentially a copy constructor.
     */
    public DataOnlyExcelExportFormatOptions(IDataOnlyExcelExportFormatOptions src)
       {
        // The source's copyTo fills this freshly defaulted instance, so a source of any
        // implementing class works. A null src throws NullPointerException before anything is
        // copied.
        src.copyTo(this, true);
       }

    /**
     * The base area group number parameter tells what area the export should be based on. For example, if you are exporting a report to DataOnly format and tell the engine
     * that the group number is 3, then the resulting Excel file contain a set records grouped by the 3rd group of the exported report.
     * 
     */
    public int getBaseAreaGroupNumber()
       {
        return m_BaseAreaGroupNumber;
       }

    /**
     * This constant column width is used when every column should be a specific, constant width in Excel. If used, every column will be set to this column width.
     * 
     */
    public int getConstantColWidth()
        {
         return m_ConstantColWidth;
        }

    /**
     * The kind of report area the export should be based on.
     * 
     */
    public AreaSectionKind getBaseAreaType()
        {
         return m_BaseAreaType;
        }

    /**
     * This flag specifies if the exported Excel file should retain as much report formatting you can get through Data-Only export.
     * 
     */
    public boolean getExportObjectFormatting()
        {
         return m_ExportObjectFormatting;
        }

    /**
     * This flag specifies if the parameter in the Data Only Export format options structure should be used to do a constant column width.
     * 
     */
    public boolean getUseConstantColWidth()
        {
         return m_UseConstantColWidth;
        }

    /**
     * This flag tells CR how to handle exporting page headers/footers of the engine document.
     * 
     */
    public boolean getExportPageHeaderAndFooter()
       {
        return m_ExportPageHeaderAndFooter;
       }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#getExportImages() getExportImages()}.
     */
    public boolean getExportImages()
        {
         return m_ExportImages;
        }
    
    /**
     * If this flag is set to true, the positioning of the report objects is honored when the data is laid out in Excel cells.
     */
    public boolean getMaintainRelativeObjectPosition()
       {
        return m_MaintainRelativeObjectPosition;
       }

    /**
     * Calculate summaries and retain formatting; summaries will be excel-based formulas.
     */
    public boolean getUseWorksheetFunctionsForSummaries()
       {
        return m_UseWorksheetFunctionsForSummaries;
       }

    /**
     * See,  {@link IDataOnlyExcelExportFormatOptions#getMaintainColumnAlignment() getMaintainColumnAlignment()}.
     * 
     */
    public boolean getMaintainColumnAlignment()
       {
        return m_MaintainColumnAlignment;
       }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#getSimplifyPageHeaders() getSimplifyPageHeaders()}.
     */
    public boolean getSimplifyPageHeaders()
        {
         return m_SimplifyPageHeaders;
        }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setBaseAreaGroupNumber(int) setBaseAreaGroupNumber()}.
     */
    public void setBaseAreaGroupNumber(int groupNumber)
      {
       m_BaseAreaGroupNumber = groupNumber;
      }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setConstantColWidth(int) setConstantColWidth()}.
     */
    public void setConstantColWidth(int colWidth)
        {
         m_ConstantColWidth = colWidth;
        }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setBaseAreaType(AreaSectionKind) setBaseAreaType()}.
     */
    public void setBaseAreaType(AreaSectionKind areaType)
        {
         m_BaseAreaType = areaType;
        }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setExportObjectFormatting(boolean) setExportObjectFormatting()}.
     */
    public void setExportObjectFormatting(boolean bExportObjectFormatting)
        {
         m_ExportObjectFormatting = bExportObjectFormatting;
        }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setUseConstantColWidth(boolean) setUseConstantColWidth()}.
     */
    public void setUseConstantColWidth(boolean bUseConstantColWidth)
   {
    m_UseConstantColWidth = bUseConstantColWidth;
   }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setExportPageHeaderAndFooter(boolean) setExportPageHeaderAndFooter()}.
     */
    public void setExportPageHeaderAndFooter(boolean bExportPageHeaderAndFooter)
       {
        m_ExportPageHeaderAndFooter = bExportPageHeaderAndFooter;
       }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setExportImages(boolean) setExportImages()}.
     */
    public void setExportImages(boolean bExportImages)
   {
    m_ExportImages = bExportImages;
   }
    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setMaintainRelativeObjectPosition(boolean) setMaintainRelativeObjectPosition()}.
     */
    public void setMaintainRelativeObjectPosition(
            boolean bMaintainRelativeObjectPosition) 
       {
        m_MaintainRelativeObjectPosition = bMaintainRelativeObjectPosition;
       }
    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setUseWorksheetFunctionsForSummaries(boolean) setUseWorksheetFunctionsForSummaries()}.
     */
    public void setUseWorksheetFunctionsForSummaries(
            boolean bUseWorksheetFunctionsForSummaries)         
       {
       m_UseWorksheetFunctionsForSummaries = bUseWorksheetFunctionsForSummaries;   
       }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setMaintainColumnAlignment(boolean) setMaintainColumnAlignment()}.
     */
    public void setMaintainColumnAlignment(boolean bMaintainColumnAlignment)
       {
        m_MaintainColumnAlignment = bMaintainColumnAlignment;
       }

    /**
     * See, {@link IDataOnlyExcelExportFormatOptions#setSimplifyPageHeaders(boolean) setSimplifyPageHeaders()}.
     */
    public void setSimplifyPageHeaders(boolean bSimplifyPageHeaders)
        {
         m_SimplifyPageHeaders = bSimplifyPageHeaders;
        }

    public Object clone(boolean deepClone)
       {
        // The result is always a plain DataOnlyExcelExportFormatOptions, even when clone is called
        // on a subclass.
        IDataOnlyExcelExportFormatOptions req = new DataOnlyExcelExportFormatOptions();
        copyTo(req, deepClone);
        return req;
       }

    public void copyTo(Object destObject, boolean deepCopy)
   {
    // A null destination raises ReportSDKNullPointerException, and a destination of another type
    // raises ReportSDKClassCastException. Both are raised before any setter runs, so nothing is
    // partly copied.
    if (destObject==null)
        throw new com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException("CRSDK00001427");
    if (destObject instanceof IDataOnlyExcelExportFormatOptions == false)
        throw new com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException("CRSDK00002357");
    IDataOnlyExcelExportFormatOptions destOptions = (IDataOnlyExcelExportFormatOptions) destObject;

    // Copies all twelve settings through the interface setters. ShowGroupOutlines is handled here
    // as in hasContent, readElement and saveContents, even though its accessors sit at the end of
    // the class. A new setting needs all four places.
    destOptions.setBaseAreaGroupNumber(m_BaseAreaGroupNumber);
    destOptions.setBaseAreaType(m_BaseAreaType);
    destOptions.setConstantColWidth(m_ConstantColWidth);
    destOptions.setExportObjectFormatting(m_ExportObjectFormatting);
    destOptions.setUseConstantColWidth(m_UseConstantColWidth);
    destOptions.setExportPageHeaderAndFooter(m_ExportPageHeaderAndFooter);
    destOptions.setExportImages(m_ExportImages);
    destOptions.setMaintainRelativeObjectPosition(m_MaintainRelativeObjectPosition);
    destOptions.setUseWorksheetFunctionsForSummaries(m_UseWorksheetFunctionsForSummaries);
    destOptions.setMaintainColumnAlignment(m_MaintainColumnAlignment);
    destOptions.setSimplifyPageHeaders(m_SimplifyPageHeaders);
    destOptions.setShowGroupOutlines(m_ShowGroupOutlines);

   }
    /**
     * Returns false for null or for an object that does not implement the data-only Excel
     * interface. Otherwise it returns true only when all twelve settings match, including
     * ShowGroupOutlines.
     */
    public boolean hasContent(Object other)
       {
        if (other==null)
            return false;
        if ((other instanceof IDataOnlyExcelExportFormatOptions)==false)
            return false;
        IDataOnlyExcelExportFormatOptions c = (IDataOnlyExcelExportFormatOptions) other;
        
        if (!(m_ExportObjectFormatting == c.getExportObjectFormatting()))
            return false;
        if (!(m_BaseAreaGroupNumber == c.getBaseAreaGroupNumber()))
            return false;
        // The area kind is compared with ==, which is a reference comparison and not a value()
        // code comparison. A match therefore needs the same AreaSectionKind instance on both
        // sides.
        if (!(m_BaseAreaType == c.getBaseAreaType()))
            return false;
        if (!(m_ConstantColWidth == c.getConstantColWidth()))
            return false;
        if (!(m_UseConstantColWidth == c.getUseConstantColWidth()))
            return false;
        if (!(m_ExportPageHeaderAndFooter == c.getExportPageHeaderAndFooter()))
            return false;
        if (!(m_ExportImages == c.getExportImages()))
            return false;
        if (!(m_MaintainRelativeObjectPosition == c.getMaintainRelativeObjectPosition()))
            return false;
        if (!(m_UseWorksheetFunctionsForSummaries == c.getUseWorksheetFunctionsForSummaries()))
            return false;
        if (!(m_MaintainColumnAlignment == c.getMaintainColumnAlignment()))
            return false;
        if (!(m_SimplifyPageHeaders == c.getSimplifyPageHeaders()))
            return false;
        if (!(m_ShowGroupOutlines == c.getShowGroupOutlines()))
            return false;
        
        return true;
       }
    
    public void checkValidity(Locale locale)
       {
       // Nothing to validate for these options.
       }
    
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
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(String sElement, String sValue, Attributes attrs, Map objState)
        {
         // Unknown tags are ignored, and a tag that never appears leaves its field unchanged. The
         // two int settings are parsed by XMLConverter.getInt, and the area kind by
         // AreaSectionKind.from_string.
         if (sElement.equals(XML_TAG_GROUPNUMBER)==true)
            {
              m_BaseAreaGroupNumber = XMLConverter.getInt(sValue);
            }
         else  if (sElement.equals(XML_TAG_AREATYPE) == true)
         {
            m_BaseAreaType = AreaSectionKind.from_string(sValue);
            }
        else if (sElement.equals(XML_TAG_CONSTANTCOLWIDTH) == true)
         {
            m_ConstantColWidth = XMLConverter.getInt(sValue);
           }       
         else if (sElement.equals(XML_TAG_OBJECTFORMAT)==true)
            {
              m_ExportObjectFormatting = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_USECOLWIDTH)==true)
            {
              m_UseConstantColWidth = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_PAGEHEADERANDFOOTER)==true)
            {
              m_ExportPageHeaderAndFooter = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_IMAGE)==true)
            {
              m_ExportImages = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_POSITION)==true)
            {
              m_MaintainRelativeObjectPosition = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_SUMMARY)==true)
            {
              m_UseWorksheetFunctionsForSummaries = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_COLALIGNMENT)==true)
            {
              m_MaintainColumnAlignment = XMLConverter.getBooleanValue(sValue);
            }
         else if (sElement.equals(XML_TAG_HEADER)==true)
            {
              m_SimplifyPageHeaders = XMLConverter.getBooleanValue(sValue);
            }        
		 else if (sElement.equals(XML_TAG_SHOWGROUPOUTLINES)==true)
		 {
			 m_ShowGroupOutlines = XMLConverter.getBooleanValue(sValue);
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
        // Writes all twelve settings on every save, in an order readElement does not rely on
        // because it matches by tag name. For example, a width of 720 goes out through
        // writeIntElement and returns through XMLConverter.getInt.
        attrWriter.writeIntElement(XML_TAG_GROUPNUMBER, m_BaseAreaGroupNumber, null);
        attrWriter.writeEnumElement(XML_TAG_AREATYPE, m_BaseAreaType, null);
        attrWriter.writeIntElement(XML_TAG_CONSTANTCOLWIDTH, m_ConstantColWidth, null);
        attrWriter.writeBooleanElement(XML_TAG_OBJECTFORMAT, m_ExportObjectFormatting, null);
        attrWriter.writeBooleanElement(XML_TAG_USECOLWIDTH, m_UseConstantColWidth, null);
        attrWriter.writeBooleanElement(XML_TAG_PAGEHEADERANDFOOTER, m_ExportPageHeaderAndFooter, null);
        attrWriter.writeBooleanElement(XML_TAG_IMAGE, m_ExportImages, null);
        attrWriter.writeBooleanElement(XML_TAG_POSITION, m_MaintainRelativeObjectPosition, null);
        attrWriter.writeBooleanElement(XML_TAG_SUMMARY, m_UseWorksheetFunctionsForSummaries, null);
        attrWriter.writeBooleanElement(XML_TAG_COLALIGNMENT, m_MaintainColumnAlignment, null);
        attrWriter.writeBooleanElement(XML_TAG_HEADER, m_SimplifyPageHeaders, null);
        attrWriter.writeBooleanElement(XML_TAG_SHOWGROUPOUTLINES, m_ShowGroupOutlines, null);

       }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
     */
    public void startElement(String sElement, Map objState, Attributes attrs)
       {
       }

	/**
	 * @return the showGroupOutlines
	 */
	public boolean getShowGroupOutlines() 
	{
		// Although these accessors sit at the end of the class, the value is treated like every
		// other setting. It is copied by copyTo, compared by hasContent, and serialized under
		// ShowGroupOutlines.
		return m_ShowGroupOutlines;
	}

	/**
	 * @param showGroupOutlines the showGroupOutlines to set
	 */
	public void setShowGroupOutlines(boolean showGroupOutlines)
	 {
		
		 m_ShowGroupOutlines = showGroupOutlines;
	 }

  }
