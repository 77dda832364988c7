package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.SDKResourceManager;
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
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

/**
 * 	The PageBasedExportFormatOptions class is an abstract base class for
 *  page based export format options.
 *
 * @see DraneTor.ReportAppServer.ExportOptionsEnums.ExportFormatType
 */


public abstract class PageBasedExportFormatOptions implements IPageBasedExportFormatOptions, IXMLSerializable
{
    
    /**
     * Start and end default to 0. checkValidity accepts this because 0 is not negative and end
     * equals start.
     */
    private int   	m_StartPageNumber = 0;
    private int   	m_EndPageNumber = 0;
	/**
	 * Defaults to the empty string, which validatePageRangeString accepts. setPageRanges never
	 * stores null; readElement assigns the read value without that check.
	 */
	private String  m_PageRanges = ""; 

    /**
     * Defaults to true, so a new object asks for the file directly unless told otherwise.
     */
    private boolean m_requestForFileDirectly = true;
    private String m_exportFileName = null;
	
    /**
    * Returns null; subclasses provide the actual clone.
    *
    * @param deepClone	Whether to perform a deep copy or not.
    * @see com.dranetor.sdk.occa.report.lib.ICopyable
    */
    public Object clone(boolean deepClone)
    {
		// Gives no copy; callers rely on a subclass override such as the one in
		// PDFExportFormatOptions.
		return null;
    }

    /**
     * Copy this ExportFormatOptions class to a destination class.
     *
     * @param destObject          	  Destination class to copy to.
     * @param deepCopy                Specifies whether to do a deep copy or not.
     */
    public void copyTo(Object  destObject, boolean deepCopy)
    {
		// Null and type are checked before any setter runs, so a rejected destination is left
		// unchanged.
		if (destObject == null)
			throw new ReportSDKNullPointerException("CRSDK00001432");
			
		if (!(destObject instanceof com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions))
			throw new ReportSDKClassCastException("CRSDK00002376");
		
		IPageBasedExportFormatOptions destOptions = (IPageBasedExportFormatOptions) destObject;
		destOptions.setStartPageNumber(m_StartPageNumber);
		destOptions.setEndPageNumber(m_EndPageNumber);
		// Goes through the destination's setter, so the string is validated again when the
		// destination uses this class's setPageRanges.
		destOptions.setPageRanges(m_PageRanges);
        destOptions.setRequestForFileDirectly(m_requestForFileDirectly);
        destOptions.setExportFileName(m_exportFileName);
    }

	/**
	* Creates a member object during XML deserialization. No members are
	* created here.
	*
	* @param eleName 	Name of the member (element) being read
	* @param attrs 	Attributes of the member (element)
	* @param ctxt 	Implementation-specific serialization context
	* @param objState 	A map to keep state if any
	* @param bLoaded 	Load status flags
	* @return Always null.
	**/
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		return null;
	}

	/**
	 * This method is used to intercept an event when the end of a member of this
	 * class is read during XML deserialization. The deserializer never reads a
	 * member to completion, it always intercepts the end tag after recording the
	 * member. This is an interface for using the member in any way before continuing.
	**/
	public void endElement(String elementName, Map objState)
	{
	}

	 /**
	  * Get the end page number of the report that you want to export. 
	  *
	  *
	  * @return  		The end page number to export.
	  *
      */
    public int getEndPageNumber()
		{ return m_EndPageNumber; }

	 /**
	  * Get start page number of the report that you want to export. 
	  *
	  *
	  * @return  		The start page number to export.
	  *
      */
	public int getStartPageNumber()
		{ return m_StartPageNumber; }
	
	/**
	 * Gets the page ranges to be exported.  Format is 1,3-5,10-15.
	 * 
	 * @return		The page ranges to be exported.
	 */
	public String getPageRanges()
		{return m_PageRanges;}
		
    /**
     * Most export format pass output through the Report Application Server.
     * This consumes server powers to work with the Reportr Application Server
     * (Managed File Transfer).  If this parameter is set to true, Report 
     * Application Server will export the report to file system and this file 
     * will be given back to the .NET client without the Report Application 
     * Server becomming involved.  The file will not exist on the server.
     *
     * @return       The true if no pass through by Report Application Server maybe done.  A file will be returned directly instead.
     *
     */
    public boolean getRequestForFileDirectly()
    {
        return m_requestForFileDirectly;
    }
    
    /**
     * The file name of the file that will appear on the .NET client's machine.  This parameter is only used when RequestForFileDirectly is set to true.
     *
     * @return       The path and file name of the file when it will be stored by the .NET system.
     *
     */
    public String getExportFileName()
    {
        return m_exportFileName;
    }

	/**
	 * Check if the page settings of this object are the same as those of
	 * another IPageBasedExportFormatOptions object. If they match, then this
	 * method returns true.
	 *
	 * @param obj         Destination class to compare the content.
	 *
	 */
	public boolean hasContent(Object obj)
	{
		if(obj == null)
			return false;

		IPageBasedExportFormatOptions options = null;
		if (obj instanceof IPageBasedExportFormatOptions)
			options = (IPageBasedExportFormatOptions)obj;
		else
			return false;


		if(m_StartPageNumber != options.getStartPageNumber())
			return false;

		if(m_EndPageNumber != options.getEndPageNumber())
			return false;
			
		// m_PageRanges is on the left, so a null range on the other object gives false rather than
		// an exception, as long as this object's own value is not null.
		if(!m_PageRanges.equals(options.getPageRanges()))
			return false;

		return true;
	}
	

    /**
     * Check if all export format options settings are in proper range.
     *
     *
     * @param locale        The option language.
     * @throws ReportSDKException        Throws exception if range is invalid.
     *
     */
    public void checkValidity(Locale locale) throws ReportSDKException
    {
        // Rejects a negative start or an end before the start. Start 3 with end 2 fails; start 0
        // with end 0 passes. m_PageRanges is not checked here.
        if ((this.getStartPageNumber() < 0 ) || (this.getEndPageNumber() < this.getStartPageNumber()))
        {     
            ReportSDKException.throwReportSDKException( "CRSDK00000725",  
                                                       -2147213264,
                                                       SDKResourceManager.getString("Error_InvalidPageRange", locale));
        }

    }

	/**
	* This method is used to intercept an event when a member of this class is
	* being read during XML deserialization. The name of the member is passed
	* as parameter "eleName", its value is converted into a string and is
	* passed as "sVal". If the member has attributes, they are passed in parameter
	* "attrs". If sub-members of the member need to be read before using it,
	* use parameter "objState" to record its state. A second passing can check
	* "objState" to see if it was read already, hence determine its state.
	*
	*
	* @param eleName 			Element name
	* @param sVal 			Element value converted to a string.
	* @param attrs 			Attributes as list of names and values.
	* @param objState 		Maintain object state between startElement and endElement.
	*/
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		if(eleName.equals("StartPageNumber"))
		{
		  m_StartPageNumber = XMLConverter.getInt(sVal);
		}
		else if(eleName.equals("EndPageNumber"))
		{
		  m_EndPageNumber = XMLConverter.getInt(sVal);
		}
		else if(eleName.equals("PageRanges")) 
		{
		  // Stored as read, without the syntax check that setPageRanges applies.
		  m_PageRanges = sVal;		  
		}
		else if(eleName.contentEquals("RequestForFileDirectly"))
		{
		    // contentEquals compares the same characters as equals does for a String name.
		    this.m_requestForFileDirectly = XMLConverter.getBoolean(sVal);
		}
        else if(eleName.contentEquals("ExportFileName"))
        {
                this.m_exportFileName = sVal;
        }       
	}

	/**
	* Serialize its properties.
	*
	*
	* @param writer 			The XMLWriter object where the serialized data is to be written
	* @param ctxt 				Implementation-specific serialization context
	*/
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		saveContents(writer, ctxt);
	}

	/**
	* Serialize this object using the specified writer, context, and tag.
	*
	*
	* @param writer 			The XMLWriter object where the serialized data is to be written
	* @param sTag 			The XML tag name to use for serialization
	* @param ctxt 				Implementation-specific serialization context
	*/
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
		// sTag is not used and no wrapping element is written. PDFExportFormatOptions overrides
		// both save methods to add one.
		saveContents(writer, ctxt);
	}

	/**
	* Serialize its properties.
	*
	*
	* @param writer 			The XMLWriter object where the serialized data is to be written
	* @param ctxt 				Implementation-specific serialization context
	*/
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// These tag names must match the ones readElement compares against, or the values are lost
		// on reload.
		writer.writeIntElement("StartPageNumber", m_StartPageNumber, null);
		writer.writeIntElement("EndPageNumber", m_EndPageNumber, null);
		writer.writeTextElement("PageRanges", m_PageRanges, null);
        writer.writeBooleanElement("RequestForFileDirectly", m_requestForFileDirectly, null);
        writer.writeTextElement("ExportFileName", m_exportFileName, null);
	}

   	/**
	 	* This method is used to intercept the start of a member of this
		* class. If any parameters require pre-processing, this is the place to
		*  do it. After this the system calls readElement with
	 	* the resulting member value as "sVal". However, "startElement" is not
	 	* called unless the member has elements/attributes on it self (e.g.
	 	* complex type), in which case, the convenience member below and related
	 	* are not called.
		*
		* @param eleName 			Element name
		* @param objState 			Maintain object state between startElement and endElement.
		* @param attrs 			Attributes as list of names and values.
    */
   public void startElement(String eleName, Map objState, Attributes attrs){}

    /**
	 * Set the end page number of the report that you want to export. 
	 * It cannot be less than the start page number.
	 * 
	 * @param pageNumber	The end page number to export report.
       */
    public void setEndPageNumber(int pageNumber)
    {
		// No check against the start page is made here; checkValidity enforces end >= start.
		m_EndPageNumber = pageNumber;
	}

    /**
	 * Set the start page number of the report that you want to export.
	 * It cannot be negative or greater than the end page number.
	 * 
	 * @param pageNumber	The start page number to export.
	 */
    public void setStartPageNumber(int pageNumber)
	{
		m_StartPageNumber = pageNumber;
	}

    /**
     * Set to request for file directly to the ExportFormatOptions.
     *
     * @param requestForFileDirectly     Most export format pass output through the Report Application Server.
     * This consumes server powers to work with the Reportr Application Server
     * (Managed File Transfer).  If this parameter is set to true, Report 
     * Application Server will export the report to file system and this file 
     * will be given back to the .NET client without the Report Application 
     * Server becomming involved.  The file will not exist on the server.
     */
    public void setRequestForFileDirectly(boolean requestForFileDirectly)
    {
        this.m_requestForFileDirectly = requestForFileDirectly;
    }
    
    /**
     * Set the file name to the ExportFormatOptions. This is the path and file name of the file.
     *
     * @param exportFileName       The file name of the file that will appear on the .NET client's machine.
     * This parameter is only used when RequestForFileDirectly is set to true.
     */
    public void setExportFileName(String exportFileName)
    {       
        this.m_exportFileName = exportFileName;
    }

	/**
	 * Sets the page ranges to be exported.  Format is 1,3-5,10-15.
	 * 
	 * @param pageRanges	The page ranges to be exported.
	 */
	public void setPageRanges(String pageRanges)
	{
		// A rejected string leaves m_PageRanges unchanged.
		if(!this.validatePageRangeString(pageRanges))
		{
			throw new IllegalArgumentException("Invalid page range string.");
		}
		m_PageRanges = pageRanges;
	}

	/**
	 * Validates the given string is of valid page range syntax.
	 * @param	pageRanges the given page ranges string
	 * @return	isValid 
	 * 			true if the page range is valid
	 * 			false if the page range is in invalid syntax
	 */
	private boolean validatePageRangeString(String pageRanges)
	{
		// Null is invalid, so setPageRanges(null) throws IllegalArgumentException.
		if (pageRanges == null) 
		{
			return false;
		}
		
		// Empty means no range restriction and passes.
		if (pageRanges.length() == 0) 
		{
			return true;
		}
		
		// validates the page range string
		boolean parseSuccess = true;

		// StringTokenizer skips empty tokens, so "1,,3" and a trailing comma are accepted.
		StringTokenizer st = new StringTokenizer(pageRanges, ",");
		try
		{
			while (st.hasMoreTokens()) 
			{
				String range = st.nextToken();
				// Tokens from this tokenizer never contain '-'. Parsed numbers are therefore never
				// negative, and -1 can only be the no-end-page marker.
				StringTokenizer st2 = new StringTokenizer(range, "-");
				int pageFrom = 0;
				int pageTo = -1; // -1 means no end page was given
				int indexOfDeli = (range).indexOf('-');
				// A single page has one token and no dash, as in "7". "-7" and "7-" also give one
				// token but contain a dash, so they reach the failure branch.
				if ((st2.countTokens() == 1) && (indexOfDeli == -1))
				{
					pageFrom = Integer.parseInt(st2.nextToken());
				}
				else if ((st2.countTokens() == 2) &&
					(indexOfDeli != -1) && (indexOfDeli == range.lastIndexOf('-')))
				{
					// A range needs exactly two tokens and a single dash. "3-5" passes; "3--5"
					// gives two tokens but has two dashes and fails. "5-3" passes, because from
					// and to are not ordered here.
					pageFrom = Integer.parseInt(st2.nextToken());
					pageTo = Integer.parseInt(st2.nextToken());
				}
				else
				{
					// Stops at the first bad range; the rest are not read.
					parseSuccess = false;
					break;
				}
				// validates the page numbers specified are 
				// positive (pageTo may also be -1)
				if ((pageFrom <= 0) || ((pageTo != -1) && (pageTo <= 0))) 
				{
					parseSuccess = false;
					break;
				}
			}
		}
		catch(NumberFormatException e)
		{
			// Raised for non-digit text, surrounding spaces such as " 3", or values beyond int
			// range.
			parseSuccess = false;
		}
		return parseSuccess;
	}	
}
