package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.common.IReportXMLExportItem;
import com.dranetor.sdk.plugin.desktop.common.IXMLFormat;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * XML export options kept in a PropertyBag. When a report is attached, changing the selection also
 * updates the file extension, format name and mime type.
 */
class XMLFormat implements IXMLFormat
{
    // Gives mime types for supported file types.
    private static final Map MIME_MAP = new HashMap( 7, (float) 1 );

    /*
     * The default mime type to be returned to the client in the case it
     * is not defined in MIME_MAP
     */
    private static final String DEFAULT_XML_MIME_TYPE = "text/plain";

    /**
     * Keys must stay lower case because getMimeTypeFromFileExtension lowercases before lookup.
     */
    static
    {
        MIME_MAP.put( "html", "text/html" );
        MIME_MAP.put( "htm", "text/html" );
        MIME_MAP.put( "txt", "text/plain" );
        MIME_MAP.put( "text", "text/plain" );
        MIME_MAP.put( "xml", "text/xml" );
        MIME_MAP.put( "csv", "application/vnd.ms-excel" );
        MIME_MAP.put( "rtf", "application/msword" );
    }

    protected PropertyBag m_optionBag;
    protected IReport m_report; //used if the object is created by the the Report

    /**
     * Constructs an XMLFormat instance
     */
    XMLFormat(PropertyBag optBag)
    {
        m_optionBag = optBag;
    }

    /**
     * Constructor
     * @param optBag XML format options
     * @param report The report which contains this XMLFormat
     */
    XMLFormat(PropertyBag optBag, IReport report)
    {
        m_optionBag = optBag;
        m_report = report;
    }

    public int getExportSelection() throws SDKException
    {
        Property prop = m_optionBag.getItem(PropertyIDs.SI_XMLEXPORTFORMATTYPE);
        if( prop == null)
        {
            // An absent selection reads as 0, the first export item.
            return 0;
        }
        else
        {
            return( prop.getInt() );
        }
    }
    /**
     * Sets the export selection type in the property bag.
     * @param exportSelection The selection of xml export
     */
    public void setExportSelection(int exportSelection)
    {
        // The selection is stored even without a report. With a report it is also used as the
        // index into getReportXMLInfo.
        m_optionBag.addItem(PropertyIDs.SI_XMLEXPORTFORMATTYPE, new Integer(exportSelection), 0);
        if (m_report != null) {
          try {
        	// also sets the file extension
        	ISDKList xmlInfo=m_report.getReportXMLInfo();
        	IReportXMLExportItem item= (IReportXMLExportItem)xmlInfo.get(exportSelection);
        	String fileExtension=item.getFileExtension();
        	m_optionBag.addItem(PropertyIDs.SI_FILEEXTENSION,fileExtension,0);
        	// set the export filetype name
        	IInfoObject reportDoc= (IInfoObject)m_report;
        	reportDoc.properties().setProperty(PropertyIDs.SI_FORMAT_NAME,item.getName());
        	// set the mimeType (based on the item.getFileExtension() map)
        	String mimeType=getMimeTypeFromFileExtension(fileExtension);
        	reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE,mimeType);
        } catch (SDKException e) {
            // IXMLFormat declares no checked exception here; a failure to read the export item
            // goes up unchecked, with the item's message
            throw new SDKRuntimeException.UnexpectedCause(e);
          }
        }
    }
    /**
     * @return the file extension of the export, or an empty string when none is set
     */
    public String getExportFileExtension() throws SDKException
    {
        Property prop = m_optionBag.getItem(PropertyIDs.SI_FILEEXTENSION);
        return prop == null ? "" : prop.getString();
    }

    /**
     * Sets the file extension of the export.
     * @param exportFileExtension the file extension, e.g. "xml"
     */
    public void setExportFileExtension(String exportFileExtension)
    {
        m_optionBag.addItem(PropertyIDs.SI_FILEEXTENSION, exportFileExtension, 0);
    }

    public void setSavedExportSelection() throws SDKException
    {
        // Without a report there is no export list to take the extension, name or mime type from.
        if (m_report == null) return;

        // The saved selection may be greater than the size of the list.
        int exportSelection = 0;
    	ISDKList xmlInfo=m_report.getReportXMLInfo();
    	// The saved selection is used only if it indexes the list. Otherwise the default selection
    	// is used if it indexes the list. Otherwise item 0 is used.
    	if (m_report.getReportSavedXMLExportSelection() < xmlInfo.size()) {
            exportSelection = m_report.getReportSavedXMLExportSelection();
    	} else if (m_report.getReportDefaultXMLExportSelection() < xmlInfo.size()) {
            // fall back to the default selection if it is in range
            exportSelection = m_report.getReportDefaultXMLExportSelection();
        }
    	
    	IReportXMLExportItem item= (IReportXMLExportItem)xmlInfo.get(exportSelection);
    	String fileExtension=item.getFileExtension();
    	m_optionBag.addItem(PropertyIDs.SI_FILEEXTENSION,fileExtension,0);
    	// set the export filetype name
    	IInfoObject reportDoc= (IInfoObject)m_report;
    	reportDoc.properties().setProperty(PropertyIDs.SI_FORMAT_NAME,item.getName());
    	// set the mimeType (based on the item.getFileExtension() map)
    	String mimeType=getMimeTypeFromFileExtension(fileExtension);
    	reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE,mimeType);
    }

    /**
     * maps file extensions to mimeTypes.
     * @return "text/plain" if no match
     */
    public static String getMimeTypeFromFileExtension(String fileExtension){
		// Locale.ENGLISH keeps lowercasing independent of the default locale, e.g. "CSV" maps to
		// "application/vnd.ms-excel" and "pdf" falls back to "text/plain".
		String lowwerFileExtension=fileExtension.toLowerCase(Locale.ENGLISH);
    	String mimeType= (String)MIME_MAP.get(lowwerFileExtension);
    	if (mimeType==null) mimeType=DEFAULT_XML_MIME_TYPE;
    	return mimeType;

    }

}
