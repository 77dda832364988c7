package com.dranetor.sdk.plugin.desktop.report.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IPaginatedTextFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Paginated text export options. All getters throw PropertyNotFound when unset, except
 * isDoubleQuote, which defaults to false.
 */
public class PaginatedTextFormat extends PageFormat implements IPaginatedTextFormat
{
  /**
   * This logger is used only by isDoubleQuote to note a missing property.
   */
  protected static final ILogger  LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.report.internal.PaginatedTextFormat");

    /**
     * The bag is kept by reference, so setters write into the caller's bag.
     */
    PaginatedTextFormat(PropertyBag textBag)
    {
    	m_optionBag = textBag;
    }

    /**
     * @return CharactersPerInch property.
     * @see #setCharactersPerInch
     */
    @Override
    public int getCharactersPerInch()
    throws SDKException
    {
        // Get the value from the propertyBag
        Integer value = (Integer)(getProp(PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH));
        // setCharactersPerInch rejects only negative values, so 0 or any large positive value can
        // be read back here.
        return value.intValue();
    }

    /**
     * @return The Export Charset Type property of the Paginated Text properties.
     * @see #setExportCharsetType
     */
    @Override
    public int getExportCharsetType()
    throws SDKException
    {
        // Get the value from the propertyBag
        Integer value = (Integer)(getProp(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_CHARSET_TYPE));
        // This ID comes from ReportPropertyIDs, not PropertyIDs. The setter enforces no upper
        // bound, so any non-negative int may be returned.
        return value.intValue();
    }

    /**
     * @return The minimum number of lines per page.
     * @see #setMinimumLinesPerPage
     */
    @Override
    public int getMinimumLinesPerPage()
    throws SDKException
    {
        // Get the value from the propertyBag
        Integer value = (Integer)(getProp(PropertyIDs.SI_LINES_PER_PAGE));
        // Zero is accepted by setMinimumLinesPerPage, so callers must handle a minimum of 0 lines.
        return value.intValue();
    }

    /**
     * @return The Page Area Export Type property of the Paginated Text properties.
     * @see #setPageAreaExportType
     */
    @Override
    public int getPageAreaExportType()
    throws SDKException
    {
        // Get the value from the propertyBag
        Integer value = (Integer)(getProp(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_PAGEAREA_TYPE));
        // The setter only rejects negative values. Values beyond the header, footer, both or none
        // choices are stored and returned unchanged.
        return value.intValue();
    }

    /**
     * @return The Insert Form Feed Character property of the Paginated Text properties.
     * @see #setInsertFormFeedCharacter
     */
    @Override
    public boolean isInsertFormFeedCharacter()
    throws SDKException
    {
        // Get the value from the propertyBag
        Boolean value = (Boolean)(getProp(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_INSERT_FORMFEEDCHAR));
        // This getter has no default and throws PropertyNotFound when unset, unlike isDoubleQuote.
        return value.booleanValue();
    }

    /**
     * @param charsPerInch sets the characters per inch.  Must not be negative.
     * @see #getCharactersPerInch
     */
    @Override
    public void setCharactersPerInch( int charsPerInch )
    {
        // Validate the paramters
        if (charsPerInch < 0 )
            throw new SDKRuntimeException.UnexpectedValue( PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, charsPerInch );

        // Set the passed in-value in the propertyBag
        m_optionBag.addItem(PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, new Integer(charsPerInch), 0);
    }

   /**
     * @param exportCharsetType Specifies the ExportCharsetType Property. Must not be negative.
     * @see #getExportCharsetType
     */
    @Override
    public void setExportCharsetType( int exportCharsetType )
    {
        // Validate the paramters
        if (exportCharsetType < 0 )
            throw new SDKRuntimeException.UnexpectedValue( ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_CHARSET_TYPE, exportCharsetType );

        // Set the passed in-value in the propertyBag
        m_optionBag.addItem(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_CHARSET_TYPE, new Integer(exportCharsetType), 0);
    }

   /**
     * This is a boolean; Report Export will insert a form feed character if "True" is passed in for this property.
     *
     * @param insertFormFeedCharacter the bool value.
     * @see #isInsertFormFeedCharacter
     */
    @Override
    public void setInsertFormFeedCharacter( boolean insertFormFeedCharacter )
    {
        // Set the new-value in the propertyBag
        m_optionBag.addItem(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_INSERT_FORMFEEDCHAR, insertFormFeedCharacter ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    /**
     * Enter this value to indicate the minimum number of lines per page that will be contained within the output file.
     *
     * @param minLinesPerPage the number of lines per page. Must not be negative.
     * @see #getMinimumLinesPerPage
     */
    @Override
    public void setMinimumLinesPerPage( int minLinesPerPage )
    {
        // Validate the paramters
        if (minLinesPerPage < 0 )
            throw new SDKRuntimeException.UnexpectedValue( PropertyIDs.SI_LINES_PER_PAGE, minLinesPerPage );

        // Set the passed in-value in the propertyBag
        m_optionBag.addItem(PropertyIDs.SI_LINES_PER_PAGE, new Integer(minLinesPerPage), 0);
    }

    /**
     * Use to determine whether the Page Header, Page Footer or both are exported or none of them are.
     *
     * @see #getPageAreaExportType
     */
    @Override
    public void setPageAreaExportType( int pageAreaExportType )
    {
        // Validate the paramters
        if (pageAreaExportType < 0 )
            throw new SDKRuntimeException.UnexpectedValue( ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_PAGEAREA_TYPE, pageAreaExportType );

        // Set the passed in-value in the propertyBag
        m_optionBag.addItem(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_PAGEAREA_TYPE, new Integer(pageAreaExportType), 0);
    }

    /**
     * @return the SI_FORMAT_PAGINATED_TEXT_DOUBLEQUOTE_STRINGFIELDS value
     */
    @Override
    public boolean isDoubleQuote()
    	throws SDKException
    {
        // The autoboxed false is the result whenever the property is missing.
        Boolean value = false;

        try
        {
           // Only PropertyNotFound is caught. Any other SDKException still propagates, and a
           // non-Boolean value throws ClassCastException.
           value = (Boolean)(getProp(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_DOUBLEQUOTE_STRINGFIELDS));
        }
        catch(SDKException.PropertyNotFound ex)
        {
          if(LOG.isDebugEnabled())
          {
            LOG.debug("SI_FORMAT_PAGINATED_TEXT_DOUBLEQUOTE_STRINGFIELDS property not found. default value FALSE");
          }
        }

        return value.booleanValue();
    }

    /**
	 * This is a boolean; Report Export will insert a double quotation mark around any string fields
	 * if "True" is passed in for this property.  The Default is 'false'.
     *
     * @param bDoubleQuote the bool value.
     * @see #isDoubleQuote
     */
    @Override
    public void setDoubleQuote(boolean bDoubleQuote)
    {
    	 // Set the new-value in the propertyBag
      	m_optionBag.addItem(ReportPropertyIDs.SI_FORMAT_PAGINATED_TEXT_DOUBLEQUOTE_STRINGFIELDS, bDoubleQuote ? Boolean.TRUE : Boolean.FALSE, 0);
    }
}
