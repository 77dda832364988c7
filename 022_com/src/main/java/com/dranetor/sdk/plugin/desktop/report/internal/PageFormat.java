package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IPageFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * PageFormat represents the actual property bag for
 * the "Column/Data Export Formats - Option".
 * This class implements the way to create the
 * property bag and make the changes.
 *
 */
abstract class PageFormat implements IPageFormat
{
    /**
     * Subclasses must assign this in their constructor, because every accessor here dereferences
     * it without a null check.
     */
    protected PropertyBag m_optionBag;

    /**
     * get the property.
     * @param propid the ID of the property.
     * @return the property from the property bag.
     */
	protected Object getProp(Integer propid)
     throws SDKException
	{
		// A null item is the only not-found case. The property's name from idToName is put into
		// the exception so callers can tell which option is missing.
		Property prop = m_optionBag.getItem(propid);
		if (prop == null)
		{
			throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propid)));
		}
		else
		{
			return prop.getValue();
		}
	}


  /**
   * Determines whether to export all pages or only the ones in
   * the selected page range
   * @return whether or not to export all pages, true if not set
   */
  @Override
  public boolean isAllPagesExported() throws SDKException
  {
      // Get the value from the propertyBag
      Property prop = m_optionBag.getItem(PropertyIDs.SI_FORMAT_EXPORT_ALLPAGES);
      // An unset value means all pages, so unset start and end page numbers are never needed in
      // that case.
      if(prop == null)
          return true;
      Boolean col   = (Boolean)(prop.getValue());
      return col.booleanValue();
  }

  /**
   * set whether or not all page is shown.
   *
   * @param allPages True if all pages will be exported
   */
  @Override
  public void setAllPageExported(boolean allPages)
  {
      // Set the new-value in the propertyBag
      m_optionBag.addItem(PropertyIDs.SI_FORMAT_EXPORT_ALLPAGES, allPages ? Boolean.TRUE : Boolean.FALSE, 0);
  }

  /**
   * get the page number from where the data is exported.
   * This has no meaning if IsAllPagesExported = true
   *
   * @return the current start page number.
   */
  @Override
  public int getStartPageNumber()
  throws SDKException
  {
      // Get the value from the propertyBag
      Integer value = (Integer)(getProp(PropertyIDs.SI_FORMAT_STARTPAGE));
      // Unlike isAllPagesExported, this getter has no default and throws PropertyNotFound when
      // unset.
      return value.intValue();
  }

  @Override
  public void setStartPageNumber(int startPageNum)
  {
     // Start and end pages are validated separately. Nothing here checks that the start page is
     // not after the end page.
     SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_STARTPAGE, startPageNum);

     // Set the new-value in the propertyBag
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_STARTPAGE, new Integer(startPageNum),0);
  }

  /**
   * Get the page number upto which the data is exported.
   * This has no meaning if IsAllPagesExported = true
   *
   * @return the current end page number.
   */
  @Override
  public int getEndPageNumber()
  throws SDKException
  {
      // Get the value from the propertyBag
      Integer value = (Integer)(getProp(PropertyIDs.SI_FORMAT_ENDPAGE));
      return value.intValue();

  }

  /**
   * Set the page number upto which the data is exported.
   * This has no meaning if IsAllPagesExported = true
   *
   *
   * @param endPageNum the number to which the pages will be exported and must be postive.
   */
  @Override
  public void setEndPageNumber(int endPageNum)
  {
    SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_ENDPAGE, endPageNum);

    // Set the new-value in the propertyBag
    m_optionBag.addItem(PropertyIDs.SI_FORMAT_ENDPAGE, new Integer(endPageNum), 0 );
  }
}
