package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Excel export options held in the option bag inherited from PageFormat. Most getters throw
 * SDKException.PropertyNotFound when their key was never set. isRemoveHyperlink instead reads an
 * unset key as false.
 */
class ExcelFormat extends PageFormat implements IExcelFormat
{
	/**
	 *@param ExcelBag The IExcelFormat option bag
	 */
	ExcelFormat(PropertyBag ExcelBag)
	{
		// The bag is kept by reference, not copied, so every setter writes straight into the
		// caller's bag.
		m_optionBag = ExcelBag;
	}

	/**
	 *
	 * <p>
	 * @return whether or not the Column Heading is available.
	 * <p>
	 */
	@Override
	public boolean isColumnHeadingAvailable()
	  throws SDKException
	{
     // getProp throws PropertyNotFound when the key is absent. The cast holds because
     // setColumnHeadingAvailable only ever stores a Boolean under this ID.
     Boolean col = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_COLHEADINGS));
     return col.booleanValue();
	}

	/**
	 * set the Column Headings into the property bag
	 * @param HasColumnHeadings column heading will be present
	 */
	@Override
	public void setColumnHeadingAvailable(boolean HasColumnHeadings)
	{
      // The shared Boolean.TRUE and Boolean.FALSE instances are stored, so the getter's Boolean
      // cast always holds for values written here.
      m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_COLHEADINGS,
	                    (HasColumnHeadings ? Boolean.TRUE : Boolean.FALSE), 0);
	}

	/**
	 * <p>
	 * @return boolean whether or not the uses constant column width.
	 */
	@Override
	public boolean isConstColWidthUsed()
	  throws SDKException
	{
    Boolean constCol = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH));
    return constCol.booleanValue();
	}

	/**
	 * set UseConstCol width in the property bag
	 * <p>
	 * @param UseConstColWidth Whether the property UseConstantColumnWidth is in the
	 *          property bag
	 *
	 */
	@Override
	public void setConstColWidthUsed(boolean UseConstColWidth)
	{
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH,
	                    (UseConstColWidth ? Boolean.TRUE : Boolean.FALSE), 0);
	}

	/**
	 * <p>
	 * @return double the ConstantColumnWidth.
	 */
	@Override
	public double getConstColWidth()
	  throws SDKException
	{
    // setConstColWidth stores a Double, which this cast relies on. A value of another type under
    // this ID would throw ClassCastException.
    Double width = (Double)(getProp(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH));
    return width.doubleValue();
	}

	/**
	 * setConstantColunmnWidth into the property bag. Valid Range: 10-288
	 *
	 * <p>
	 * @param ConstColWidth Set the constant Column Width
	 * <p>
	 */
	@Override
	public void setConstColWidth(double ConstColWidth)
	{
	  // The range is checked before the bag is touched, so a rejected width such as 5.0 leaves the
	  // previously stored width in place.
	  SDKRuntimeException.checkRange(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH,
                                ConstColWidth, 10.0, 288.0);
	  m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH,
	                      new Double(ConstColWidth), 0);
	}

	/**
	 * <p>
	 * @return whether it is in Tabular Format.
	 */
	@Override
	public boolean isTabularFormat()
	  throws SDKException
	{
    Boolean tab = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_TABULARFORMAT));
    return tab.booleanValue();
	}

	/**
	 * Export as tabular format
	 * <p>
	 * @param IsTabularFormat should be in Tabular Format
	 */
	@Override
	public void setTabularFormat(boolean IsTabularFormat)
	{
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_TABULARFORMAT,
	                    (IsTabularFormat ? Boolean.TRUE : Boolean.FALSE), 0);
	}

	/**
	 * <p>
	 * @return the type of base section to export as
	 */
	@Override
	public int getBaseAreaType()
	  throws SDKException
	{
    Integer areaType = (Integer)(getProp(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE));
    return areaType.intValue();
	}

	/**
	 *
	 * set the teration base type
	 *
	 * <p>
	 * @param BaseAreaType Base area type to be exported
	 *
	 */
	@Override
	public void setBaseAreaType(int BaseAreaType)
	{
	  // valid section types are 1 to 8 except 6, and 255
	  if ( (BaseAreaType < 1)
	      || ( !((BaseAreaType <= 8) || BaseAreaType == 255))
	      || (BaseAreaType == 6))
	  {
      // Accepted values are 1, 2, 3, 4, 5, 7, 8 and 255. For example, 0, 6, 9 and 254 all throw
      // here without writing anything.
      throw new SDKRuntimeException.UndefinedValue(BaseAreaType, "IExcelFormat.SectionType");
	  }

     // This line is reached only after validation, so this setter never stores a rejected section
     // type.
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE,
	                      new Integer(BaseAreaType), 0);
	}

	/**
	 *
	 * <p>
	 * @return the group number for the base section
	 */
	@Override
	public short getBaseAreaGroupNum()
	  throws SDKException
	{
    // The value is stored as an Integer but returned narrowed to short. Values written by the
    // setter fit exactly, but a larger Integer stored elsewhere would be truncated (70000 reads
    // back as 4464).
    Integer groupNum = (Integer)(getProp(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM));
    return groupNum.shortValue();
	}

	/**
	 * Set the group number for the Base Area
	 * <p>
	 * @param BaseAreaGroupNum  group number for the base area
	 */
	@Override
	public void setBaseAreaGroupNum(short BaseAreaGroupNum)
	{
    // Validation runs before the write, so an invalid group number never reaches the bag.
    SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM,
							                                  BaseAreaGroupNum);

    // The short is widened to Integer because getBaseAreaGroupNum casts the stored value to
    // Integer.
    m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM,
	                        new Integer(BaseAreaGroupNum), 0);
	}

	/**
	 *
	 * @return  boolean of whether the page break is created
	 */
	@Override
	public boolean isPageBreakCreated()
	  throws SDKException
	{
    Boolean tmp = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_CREATE_PAGEBREAK));
    return tmp.booleanValue();
	}

	/**
	 * Page breaks will be inserted in the excel worksheet
	 * if this parameter is set to true.
	 *
   * @param createPageBreak whether pagebreak is created
	 */
	@Override
	public void setPageBreakCreated(boolean createPageBreak)
	{
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_CREATE_PAGEBREAK,
	                      (createPageBreak ? Boolean.TRUE : Boolean.FALSE), 0);
	}

	/**
	 *
	 * @return boolean of whether the date is converted to string
	 */
	@Override
	public boolean isDateConvertedToString()
	  throws SDKException
	{
    Boolean tmp = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_CONVERT_DATE));
    return tmp.booleanValue();
	}

	/**
	 * Save date in string format in the excel data rows.
	 * @param convertDateToString whether the date is converted to string
	 */
	@Override
	public void setDateConvertedToString(boolean convertDateToString)
	{
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONVERT_DATE,
	                      (convertDateToString ? Boolean.TRUE : Boolean.FALSE), 0);
	}

	/**
	 *
	 * @return boolean of whether the page header is to be exported
	 */
	@Override
	public boolean isPageHeaderExported()
	  throws SDKException
	{
     Boolean tmp = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER));
     return tmp.booleanValue();
	}

	/**
	 * Set if bExportPageHeader is true then page header will also be exported
	 * <p>
   * @param exportPageHeader page header is exported or not
	 */
	@Override
	public void setPageHeaderExported(boolean exportPageHeader)
	{
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER,
	                  (exportPageHeader ? Boolean.TRUE : Boolean.FALSE), 0);
	}
	/**
	 * Gets the Export Page Header Footer property.
	 *
	 * @return int the PageHeaderFooter value.
	 */
	@Override
	public int getExportPageHeaderFooter() throws SDKException
	{
     // There is no default here. The getter throws PropertyNotFound until
     // setExportPageHeaderFooter has been called.
     Integer tmp = (Integer)(getProp(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR));

     return tmp.intValue();
	}

	/**
	 * Sets the Export Page Header Footer property.
	 * @param type int
	 *     The new Export Page Header Footer property.  Valid values are 0 to 2:
	 *     <li>SHOW_HEADER_PAGEHEADER</li>
	 *     <li>SHOW_ONLY_PAGEFOOTER</li>
	 *     <li>SHOW_BOTH_PAGEHEADERFOOTER</li>
	 */
	@Override
	public void setExportPageHeaderFooter(int type)
	{
      if ( (type < 0)
	       || (type > 2))
	    {
       // Only 0, 1 and 2 are accepted. For example, -1 or 3 throws UndefinedValue and leaves the
       // bag unchanged.
       throw new SDKRuntimeException.UndefinedValue(type, "IExcelFormat.CeReportExportHeaderFooterOption");
	    }

      m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR,
							                        new Integer(type), 0);
	}

	/**
	 *
	 * @return whether the gridline is shown
	 */
	@Override
	public boolean isGridlineShown()
	  throws SDKException
	{
     Boolean tmp = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_SHOW_GRIDLINES));
     return tmp.booleanValue();
	}

	/**
	 * set whether to include grid lines to the exported excel
	 * @param includeGridlines whether gridline is shown
	 */
	@Override
	public void setGridlineShown(boolean includeGridlines)
	{
     m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_SHOW_GRIDLINES,
	                      (includeGridlines ? Boolean.TRUE : Boolean.FALSE), 0);
	}

   /**
    * Indicates whether the hyperlink of the cell is removed from the exported sheet or not.
  	*
    * <p>
    *
    * @return true The hyperlink is removed from the cell on the exported sheet, otherwise false
    * @see #setRemoveHyperlink(boolean)
    *
    */
	@Override
	public boolean isRemoveHyperlink() throws SDKException
	{
		// Unlike the other getters in this class, an unset hyperlink option reads as false, which
		// matches the documented default.
		try
		{
			Boolean tmp = (Boolean)(getProp(PropertyIDs.SI_FORMAT_XLS_REMOVE_HYPERLINK));
			return tmp.booleanValue();
		}
        catch (SDKException se)
		{
			// Any SDKException from getProp is caught here, not only PropertyNotFound.
			return false;
		}
	}

    /**
     * Determines whether the hyperlink of the cell should be removed from the exported sheet or not.
     * <p>
     * <b>Remarks</b><br>
     * When this property is set to <b>true</b>, the hyperlink, if specified in the report, of the specified cell(s) are removed from
     * the exported Excel workbook. If <b>false</b> (default), the hyperlink in the specified cell(s) in the report are retained
     * as is in the exported workbook.
     * <p>
     *
     * @param isRemoveHyperlink <b>true</b> to remove the hyperlink of the cell from the exported sheet, otherwise it is retained.
     * @see #isRemoveHyperlink()
     */
    @Override
    public void setRemoveHyperlink(boolean isRemoveHyperlink)
	{
        m_optionBag.addItem(PropertyIDs.SI_FORMAT_XLS_REMOVE_HYPERLINK,
        	      (isRemoveHyperlink ? Boolean.TRUE : Boolean.FALSE), 0);
    }

}
