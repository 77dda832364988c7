package com.dranetor.sdk.occa.report.exportoptions;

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
 * 	The PDFExportFormatOptions class is derived from the abstract PageBasedExportFormatOptions class 
 * 	It is used to hold the PDF export format.
 *
 * @see DraneTor.ReportAppServer.ExportOptionsEnums.ExportFormatType 
 */
public class PDFExportFormatOptions extends PageBasedExportFormatOptions implements IPDFExportFormatOptions
{

	/**
	 * Add bookmarks for the report export, based on the layout of Group Tree
	 */
	private boolean	m_createBookmarksFromGroupTree = false;
	/**
	 * Defaults to false. It is serialized, copied and compared the same way as
	 * m_createBookmarksFromGroupTree.
	 */
	private boolean m_bPrintOnLoad = false;

    /**
     * Construct the PDFExportFormatOptions class with properties from 
     * another IPDFExportFormatOptions source.
     *
     * @param src       IPDFExportFormatOptions options.
     */
    public PDFExportFormatOptions(IPDFExportFormatOptions src)
    {
		// Fills this object from src through src's copyTo, with a deep copy; a null src throws
		// NullPointerException.
		src.copyTo(this,true);
    }


    /**
     * Construct the PDFExportFormatOptions class.
     *
     */
    public PDFExportFormatOptions()
    {
		
    }

	/**
	 * Specifies whether to add bookmarks for the report export, based on the layout of Group Tree.
	 * true, Crystal Reports adds bookmarks for the report export, based on the layout of Group Tree.  
	 * false (Default), Crystal Reports does not add bookmarks for the report export, based on the layout of Group Tree.
	 *
	 * @return       Whether to add bookmarks for the report export, based on the layout of Group Tree.
	 *
	 */
	public boolean getCreateBookmarksFromGroupTree()
	{
		return m_createBookmarksFromGroupTree;
	}

	/**
	 * Specifies whether to add bookmarks for the report export, based on the layout of Group Tree.
	 * true, Crystal Reports adds bookmarks for the report export, based on the layout of Group Tree.  
	 * false (Default), Crystal Reports does not add bookmarks for the report export, based on the layout of Group Tree.
	 * 
	 * @param bCreateBookmarksFromGroupTree Whether to add bookmarks for the report export, based on the layout of Group Tree.
	 *
	 */
	public void setCreateBookmarksFromGroupTree(boolean bCreateBookmarksFromGroupTree)
	{
		m_createBookmarksFromGroupTree = bCreateBookmarksFromGroupTree;
	}

	/**
	 * Specifies whether to print the PDF automatically when it is opened.
	 * 
	 * @return boolean
	 *            true, the PDF is printed automatically when it is opened.
	 *            false (Default), the PDF is not printed automatically when it is opened.
	 *  
	 */
	public boolean getPrintOnLoad()
	{
		return m_bPrintOnLoad;
	}
	/**
	 * Specifies whether to print the PDF automatically when it is opened.
	 * 
	 * @param bPrintOnLoad Set PrintOnLoad options for the export.              
	 *  true, the PDF is printed automatically when it is opened.
	 *  false (Default), the PDF is not printed automatically when it is opened.
	 * 
	 */
	public void setPrintOnLoad(boolean bPrintOnLoad)
	{
		m_bPrintOnLoad = bPrintOnLoad;
	}

	private boolean m_bSetRestriction = false;
	public boolean isSetRestriction()
	{
	    return m_bSetRestriction;
	}
	
	public void setSetRestriction(boolean m_bSetRestriction)
	{
	    this.m_bSetRestriction = m_bSetRestriction;
	}
	
	private String m_userPassword = null;
	public String getUserPassword()
	{
	    return m_userPassword;
	}
	
	public void setUserPassword(String m_userPassword)
	{
	    	    this.m_userPassword = m_userPassword;
	}
	
	private String m_ownerPassword = null;
	public String getOwnerPassword()
	{
	    return m_ownerPassword;
	}

	public void setOwnerPassword(String m_ownerPassword)
	{
	    this.m_ownerPassword = m_ownerPassword;
	}
	
	private boolean allowPrinting = false;
	public boolean isAllowPrinting()
	{
	    return allowPrinting;
	}
	
	public void setAllowPrinting(boolean allowPrinting)
	{
	    this.allowPrinting = allowPrinting;
	}
	
	private boolean allowModifyContents = false;
	public boolean isAllowModifyContents()
	{
	    return allowModifyContents;
	}
	
	public void setAllowModifyContents(boolean allowModifyContents)
	{
	    this.allowModifyContents = allowModifyContents;
	}
	
	private boolean allowCopy = false;
	public boolean isAllowCopy()
	{
	    return allowCopy;
	}
	
	public void setAllowCopy(boolean allowCopy)
	{
	    this.allowCopy = allowCopy;
	}
	
	private boolean allowModifyAnnotations = false;
	public boolean isAllowModifyAnnotations()
	{
	    return allowModifyAnnotations;
	}
	
	public void setAllowModifyAnnotations(boolean allowModifyAnnotations)
	{
	    this.allowModifyAnnotations = allowModifyAnnotations;
	}
	/**
	 * Create a copy of this PDFExportFormatOptions object
	 *
	 * @param deepClone   Whether to perform a deep copy or not.
	 * @see com.dranetor.sdk.occa.report.lib.ICopyable
	 *
	 */
	public Object clone(boolean deepClone)
	{
		// Starts from default values, then copyTo overwrites the page fields, the bookmark flag,
		// PrintOnLoad, passwords, restriction and permissions.
		PDFExportFormatOptions req = new PDFExportFormatOptions();

		this.copyTo(req, deepClone);

		return req;
	}

	
	/**
	* This method copies this PDFExportFormatOptions instance to another instance 
	* of this class.
	*
	* @param destObject          Destination class to copy to.
	* @param deepCopy              Specifies whether to do a deep copy or not.
	*/
	public void copyTo(Object destObject, boolean deepCopy)
	{
		// These checks run before super.copyTo, so a failure carries this class's error codes
		// instead of the base class's.
		if (destObject == null)
			throw new ReportSDKNullPointerException("CRSDK00001434");
		
		// A destination that is only page based is rejected here rather than receiving just the
		// page fields.
		if (!(destObject instanceof IPDFExportFormatOptions))
			throw new ReportSDKClassCastException("CRSDK00002378");
			
		// Page numbers, page ranges, RequestForFileDirectly and ExportFileName are copied first.
		super.copyTo(destObject, deepCopy);
		
		IPDFExportFormatOptions pdfOptions = (IPDFExportFormatOptions)destObject;
		pdfOptions.setCreateBookmarksFromGroupTree(m_createBookmarksFromGroupTree);
		
		// PrintOnLoad, passwords, restriction and permissions are set only when the destination is
		// this concrete class; other IPDFExportFormatOptions implementations keep their current values.
		if(pdfOptions instanceof PDFExportFormatOptions)
		{
			PDFExportFormatOptions dest = (PDFExportFormatOptions)pdfOptions;
			dest.setPrintOnLoad(m_bPrintOnLoad);
			dest.setSetRestriction(m_bSetRestriction);
			dest.setUserPassword(m_userPassword);
			dest.setOwnerPassword(m_ownerPassword);
			dest.setBsetUserPassword(bsetUserPassword);
			dest.setAllowPrinting(allowPrinting);
			dest.setAllowModifyContents(allowModifyContents);
			dest.setAllowCopy(allowCopy);
			dest.setAllowModifyAnnotations(allowModifyAnnotations);
		}
	}

	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// The base class handles the page elements. Its tag names differ from the two below, so
		// each element is handled by exactly one branch.
		super.readElement(eleName, sVal, attrs, objState);
		if(eleName.equals(XML_TAG_CREATE_BOOKMARKS_FROM_GROUP_TREE))		
		{
			m_createBookmarksFromGroupTree = XMLConverter.getBooleanValue(sVal);
		}
		else if(eleName.equals(XML_TAG_CREATE_PRINT_ON_LOAD))
		{
			m_bPrintOnLoad = XMLConverter.getBooleanValue(sVal);
		}
	}
	   

	/**
	* Serialize its properties.
	* @see com.dranetor.xml.serialization.IXMLSerializable
	* @param writer Holder of XML data to be written out.
	* @param ctxt Implementation-specific serialization context.
	*
	*/
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// Base elements are written first, so the PDF elements follow them inside the same parent
		// element.
		super.saveContents(writer, ctxt);
		writer.writeBooleanElement(XML_TAG_CREATE_BOOKMARKS_FROM_GROUP_TREE,
								   m_createBookmarksFromGroupTree, null);
		writer.writeBooleanElement(XML_TAG_CREATE_PRINT_ON_LOAD,
									m_bPrintOnLoad, null);
    }


	/**
	* Serialize this object using the specified writer and context.
	*
	*
	* @param writer The XMLWriter object where the serialized data is to be written
	* @param ctxt 	Implementation-specific serialization context
	*/
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// The element name comes from the runtime class, so a subclass writes its own name without
		// overriding save.
		String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName());

		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(sTypeName, attrs);

		saveContents(writer, ctxt);

		writer.writeEndElement(sTypeName);
	}

	/**
	* Serialize this object using the specified writer, context, and tag.
	*
	*
	* @param writer 	The XMLWriter object where the serialized data is to be written
	* @param sTag 	The XML tag name to use for serialization
	* @param ctxt 	Implementation-specific serialization context
	*/
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
		writer.writeStartObjectElement(sTag, "2",this, ctxt);

		this.saveContents(writer, ctxt);

		writer.writeEndElement(sTag);
	}

	/**
	 * True only when the base page fields match and obj is a PDFExportFormatOptions with the same
	 * bookmark and PrintOnLoad flags. Any other IPDFExportFormatOptions implementation gives
	 * false.
	 */
	public boolean hasContent(Object obj)
	{
		if (obj == null)
			return false;

		if(!super.hasContent(obj))
			return false;

		PDFExportFormatOptions options = null;
		if (obj instanceof PDFExportFormatOptions)
			options = (PDFExportFormatOptions)obj;
		else
			return false;

		if(m_createBookmarksFromGroupTree != options.getCreateBookmarksFromGroupTree())
			return false;
			
		if( m_bPrintOnLoad != options.getPrintOnLoad())
			return false;

		return true;
	}

	// XML tag strings used in serializing the object
	private static final String XML_TAG_CREATE_BOOKMARKS_FROM_GROUP_TREE = "CreateBookmarksFromGroupTree";
	private static final String XML_TAG_CREATE_PRINT_ON_LOAD = "PrintOnLoad";
	// whether the passwords need to be set
	private boolean bsetUserPassword = false;

	public boolean isBsetUserPassword() {
		return bsetUserPassword;
	}
	public void setBsetUserPassword(boolean bsetPassword) {
		this.bsetUserPassword = bsetPassword;
	}
	

}
