/*
 * Exposes printer settings kept in a single property bag through typed getters and setters, with
 * no state of its own beyond that bag. Every getter reads through getProp, which turns a missing
 * key into a PropertyNotFound exception, and catches it to return a fixed default instead. Setters
 * write straight into the bag, so changes are visible to anything else holding the same bag.
 * setPageSize is the one setter that writes more than one key: it also stores the width and height
 * that go with a known size.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ReportPrinterOptions implements IReportPrinterOptions
{

	public ReportPrinterOptions (PropertyBag i_bag)
	{
		m_printerOptionsBag = i_bag;
	}

	/**
	 * Returns the stored value uncast, leaving the cast to the caller; when the key is absent it
	 * throws PropertyNotFound carrying the name that PropertyIDs.idToName gives for the id.
	 */
	private Object getProp (Integer i_propid) throws SDKException
	{
		Property prop = m_printerOptionsBag.getItem( i_propid );
		if ( prop == null )
		{
			throw new SDKException.PropertyNotFound( new String(
					PropertyIDs.idToName( i_propid ) ) );
		}
		else
		{
			return prop.getValue();
		}
	}

	public boolean isEnabled() throws SDKException
	{
		try
		{
			// A missing SI_ENABLED lands in the catch below, so an unset bag reports printing as
			// disabled.
			Boolean enabled = (Boolean)getProp( PropertyIDs.SI_ENABLED );
			return enabled.booleanValue();
		}
		catch (SDKException except)
		{}

		return false;
	}

	public void setEnabled (boolean i_DoPrint) throws SDKException
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_ENABLED, i_DoPrint );
	}

	public String getPrinterName () throws SDKException
	{
		try
		{
			return (String)getProp( PropertyIDs.SI_NAME );
		}
		catch (SDKException except)
		{}

		return null;
	}

	public void setPrinterName (String i_PrinterName) throws SDKException
	{
		// Unlike most setters here, the name, copies and page range go in through addItem with
		// flags 0 rather than setProperty.
		m_printerOptionsBag.addItem ( PropertyIDs.SI_NAME,
				i_PrinterName,
				0 );
	}

	public int getCopies () throws SDKException {
		try { return ((Integer) getProp ( PropertyIDs.SI_COPIES)).intValue(); }
		catch (SDKException except) {}
		return 0;
	}

	public void setCopies (int i_numCopies) throws SDKException {
		m_printerOptionsBag.addItem( PropertyIDs.SI_COPIES,
				new Integer( i_numCopies ),
				0 );
	}

	public int getFromPage () throws SDKException {
		try { return ((Integer) getProp ( PropertyIDs.SI_FROMPAGE)).intValue(); }
		catch (SDKException except) {}

		return 0;
	}

	public void setFromPage (int i_FromPage) throws SDKException {
		m_printerOptionsBag.addItem( PropertyIDs.SI_FROMPAGE,
				new Integer( i_FromPage ),
				0);
	}

	public int getToPage () throws SDKException {
		try { return ((Integer) getProp ( PropertyIDs.SI_TOPAGE)).intValue(); }
		catch (SDKException except) {}

		return 0;
	}

	public void setToPage (int i_ToPage) throws SDKException {
		m_printerOptionsBag.addItem( PropertyIDs.SI_TOPAGE,
				new Integer( i_ToPage ),
				0 );
	}

	public int getPageLayout() throws SDKException {
		try { return ((Integer) getProp ( PropertyIDs.SI_PAGELAYOUT )).intValue(); }
		catch (SDKException except) {}

		// Layout and page size both fall back to 1 when the bag holds no value, while the numeric
		// getters above fall back to 0.
		return 1;
	}

	public void setPageLayout( int i_PageLayout ) throws SDKException
	{
		// Accepts 0 through 4 inclusive; for example 5 throws InvalidArg before the bag is
		// touched.
		if ( (i_PageLayout<0)
			|| (i_PageLayout>4 ) ) {
			throw new SDKException.InvalidArg( new Integer(i_PageLayout) );
		}

		m_printerOptionsBag.setProperty( PropertyIDs.SI_PAGELAYOUT, i_PageLayout );
	}

	public int getPageSize () throws SDKException {
		try { return ((Integer)getProp ( PropertyIDs.SI_SIZE )).intValue(); }
		catch (SDKException except) {}

		return 1;
	}

	public void setPageSize( int i_PageSize ) throws SDKException
	{
		short width = 0;
		short height = 0;

		// If the user specified a custom page size, then we do not need to
		// calculate the width and Height.
		if( i_PageSize == 0 )
		{
			// Size 0 stores only SI_SIZE and returns early, so the width and height already in the
			// bag (for example from setPageWidth and setPageHeight) are kept.
			m_printerOptionsBag.setProperty( PropertyIDs.SI_SIZE , i_PageSize );
			return;
		}

		// Based on the paper size, set up SI_WIDTH and SI_HEIGHT
		switch( i_PageSize )
		{
			case 1:
				width = 2160;
				height = 2790;
				break;
			case 5:
				width = 2160;
				height = 3560;
				break;
			case 9:
				width = 2100;
				height = 2970;
				break;
			case 11:
				width = 1480;
				height = 2100;
				break;
			case 13:
				width = 1820;
				height = 2570;
				break;
			default:
				throw new SDKException.InvalidArg( new Integer( i_PageSize ) );
		}

		// These writes come after the switch, so a rejected size leaves SI_SIZE, SI_WIDTH and
		// SI_HEIGHT unchanged.
		m_printerOptionsBag.setProperty( PropertyIDs.SI_SIZE , i_PageSize );
		m_printerOptionsBag.setProperty( PropertyIDs.SI_WIDTH , width);
		m_printerOptionsBag.setProperty( PropertyIDs.SI_HEIGHT , height );
	}


	public int getPrintCollationType () throws SDKException
	{
		int printCollateType = 0;
		// Only PropertyNotFound is caught here, so the default of 0 applies when the key is
		// missing. The scale, centring and fit getters below follow the same pattern.
		try { printCollateType = ((Integer)getProp( PropertyIDs.SI_PRINTCOLLATION )).intValue(); }
		catch ( SDKException.PropertyNotFound pnfe) {} // use default

		return printCollateType;
	}

	public void setPrintCollationType ( int i_PrintCollateType )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_PRINTCOLLATION , i_PrintCollateType );
	}

	public int getPrintScaleOption () throws SDKException
	{
		int printScaleOption = 1;
		try { printScaleOption = ((Integer)getProp( PropertyIDs.SI_PRINT_SCALEOPTION )).intValue(); }
		catch ( SDKException.PropertyNotFound pnfe) {} // use default

		return printScaleOption;
	}

	public void setPrintScaleOption ( int i_PrintScaleOption )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_PRINT_SCALEOPTION,
				i_PrintScaleOption );
	}

	public boolean isPrintCenter () throws SDKException
	{
		boolean printLayoutCenter = true;
		try { printLayoutCenter = ((Boolean)getProp( PropertyIDs.SI_PRINT_CENTER )).booleanValue(); }
		catch ( SDKException.PropertyNotFound pnfe) {} // use default

		return printLayoutCenter;
	}

	public void setPrintCenter ( boolean i_PrintLayoutCenter )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_PRINT_CENTER,
				i_PrintLayoutCenter );
	}

	public boolean isFitHorizontalPages () throws SDKException
	{
		boolean fitHorizontalPage = false;
		try { fitHorizontalPage = ((Boolean)getProp( PropertyIDs.SI_PRINT_FITHORIZONTALPAGES )).booleanValue(); }
		catch ( SDKException.PropertyNotFound pnfe) {} // use default

		return fitHorizontalPage;
	}

	public void setFitHorizontalPages ( boolean i_FitHorizontalPages )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_PRINT_FITHORIZONTALPAGES,
				i_FitHorizontalPages );
	}
	public short getPageWidth() throws SDKException
	{
		// The stored value is read as an Integer and narrowed with shortValue; an absent key gives
		// 0.
		try { return ((Integer)getProp ( PropertyIDs.SI_WIDTH )).shortValue(); }
		catch (SDKException except) {}

		return 0;
	}

	public void setPageWidth( short i_PageWidth )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_WIDTH , i_PageWidth );
	}

	public short getPageHeight() throws SDKException
	{
		try { return ((Integer)getProp ( PropertyIDs.SI_HEIGHT )).shortValue(); }
		catch (SDKException except) {}

		return 0;
	}

	public void setPageHeight( short i_PageHeight )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_HEIGHT , i_PageHeight );
	}

	public boolean isLandscapeMode() throws SDKException
	{
		try
		{
			Boolean bLandscope = (Boolean)getProp( PropertyIDs.SI_LANDSCAPE );
			return bLandscope.booleanValue();
		}
		catch( SDKException except )
		{
			// A missing SI_LANDSCAPE reports landscape as true, so an empty bag is treated as
			// landscape.
			return true;
		}
	}

	public void setLandscapeMode( boolean i_bLandscape )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_LANDSCAPE, i_bLandscape );
	}

	// always print to PDF instead of paper
	public boolean isAlwaysPrintToPDF() throws SDKException
	{
		try
		{
			// With no SI_ALWAYS_PRINT_TO_PDF key this returns false.
			Boolean printToPDF = (Boolean)getProp( PropertyIDs.SI_ALWAYS_PRINT_TO_PDF );
			return printToPDF.booleanValue();
		}
		catch( SDKException.PropertyNotFound except )
		{
			return false; // default: print to paper
		}
	}

	public void setAlwaysPrintToPDF( boolean printToPDF )
	{
		m_printerOptionsBag.setProperty( PropertyIDs.SI_ALWAYS_PRINT_TO_PDF, printToPDF );
	}

	/**
	 * The backing bag supplied at construction; every getter reads from it and every setter writes
	 * into it.
	 */
	private PropertyBag m_printerOptionsBag;
}
