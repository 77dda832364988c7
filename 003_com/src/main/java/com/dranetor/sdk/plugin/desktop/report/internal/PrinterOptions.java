/*
 * Exposes printer settings stored in a PropertyBag given at construction, reading and writing each
 * setting under its own property ID. The bag is held by reference, so every change lands directly
 * in the caller's bag. Required getters go through getRequiredProperty and throw PropertyNotFound
 * when the ID is absent, while optional getters catch that exception and return a fixed default.
 * Setters store values without reading first, except setPageLayout and setPageSize, which check
 * their argument and throw InvalidArg before writing anything. setPageSize also writes the
 * matching width and height, so a later setPageWidth or setPageHeight overrides the preset
 * dimensions.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class PrinterOptions implements IReportPrinterOptions {

    private PropertyBag bag;

    public PrinterOptions( PropertyBag bag ) {
        this.bag = bag;
    }

    /**
     * Looks the ID up in the bag and returns its value, or throws PropertyNotFound carrying the
     * property's name as resolved by PropertyIDs.idToName, so callers see which setting is
     * missing.
     */
    private Object getRequiredProperty( Integer pid ) throws SDKException {

        Property p = bag.getItem( pid );
        if ( p == null )  {
            throw new SDKException.PropertyNotFound( new String( PropertyIDs.idToName( pid ) ) );
        }
        return p.getValue();
    }
    /**
     * {@inheritDoc}
     */
    public boolean isEnabled() throws SDKException {
       // The cast assumes the stored value is a Boolean; any other type gives a ClassCastException
       // rather than PropertyNotFound.
       return ((Boolean)getRequiredProperty( PropertyIDs.SI_ENABLED )).booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setEnabled( boolean b ) throws SDKException {
        bag.setProperty( PropertyIDs.SI_ENABLED, b );
    }
    /**
     * {@inheritDoc}
     */
    public String getPrinterName() throws SDKException {
       return (String) getRequiredProperty( PropertyIDs.SI_NAME );
    }
    /**
     * {@inheritDoc}
     */
    public void setPrinterName( String printerName ) throws SDKException {
        // Stores through addItem with a flag of 0, as the copies and page range setters do,
        // whereas setEnabled and the later setters use setProperty.
        bag.addItem( PropertyIDs.SI_NAME, printerName, 0 );
    }
    /**
     * {@inheritDoc}
     */
    public int getCopies() throws SDKException {
        return ((Integer)getRequiredProperty( PropertyIDs.SI_COPIES )).intValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setCopies( int copies ) throws SDKException {
        bag.addItem( PropertyIDs.SI_COPIES, new Integer( copies ), 0 );
    }

    /**
     * {@inheritDoc}
     */
    public int getFromPage() throws SDKException {
        return ((Integer) getRequiredProperty( PropertyIDs.SI_FROMPAGE )).intValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setFromPage( int fromPage ) throws SDKException {
        bag.addItem( PropertyIDs.SI_FROMPAGE, new Integer( fromPage ), 0 );
    }

    /**
     * {@inheritDoc}
     */
    public int getToPage() throws SDKException {
       return ((Integer) getRequiredProperty( PropertyIDs.SI_TOPAGE )).intValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setToPage( int toPage ) throws SDKException {
        bag.addItem( PropertyIDs.SI_TOPAGE, new Integer( toPage ), 0 );
    }

    /**
     * {@inheritDoc}
     */
    public int getPageLayout() throws SDKException {
        return ((Integer) getRequiredProperty( PropertyIDs.SI_PAGELAYOUT )).intValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setPageLayout( int pageLayout ) throws SDKException {

        // Only 0 to 4 inclusive are accepted; for example, 5 throws InvalidArg and leaves
        // SI_PAGELAYOUT unchanged.
        if ( pageLayout < 0 || pageLayout > 4 ) {
            throw new SDKException.InvalidArg( pageLayout );
        }
        bag.setProperty( PropertyIDs.SI_PAGELAYOUT, pageLayout );
    }

    /**
     * {@inheritDoc}
     */
    public int getPageSize() throws SDKException {

        return ( ( Integer ) getRequiredProperty( PropertyIDs.SI_SIZE ) ).intValue();
    }

    /**
     * {@inheritDoc}
     */
    public void setPageSize( int pageSize ) throws SDKException {

        // Zero marks a non-preset size. Only SI_SIZE is written, and the current width and height
        // stay as they are, to be set through setPageWidth and setPageHeight.
        if ( pageSize != 0 ) {

            int height = 0;
            int width = 0;
            // Only the codes 1, 5, 9, 11 and 13 are recognized. The stored width and height are
            // the millimetre sizes in the case comments, rounded and multiplied by ten, so Letter
            // at 215.9 mm gives 2160. Any other nonzero code throws from the default branch before
            // anything is written.
            switch ( pageSize ) {

                case 1: //Letter  8.5" x 11" 215.9 mm × 279.4 mm
                    width = 2160;
                    height = 2790;
                    break;

                case 5: //Legal  8.5" x 14" 215.9 mm × 355.6 mm
                    width = 2160;
                    height = 3560;
                    break;

                case 9: //A4  210 mm × 297 mm
                    width = 2100;
                    height = 2970;
                    break;

                case 11: //A5  148 mm × 210 mm
                    width = 1480;
                    height = 2100;
                    break;

                case 13: //B5  182 mm × 257 mm
                    width = 1820;
                    height = 2570;
                    break;

                default:
                    throw new SDKException.InvalidArg( pageSize );
            }

           // For example, setPageSize(9) writes 9, 2100 and 2970 to SI_SIZE, SI_WIDTH and
           // SI_HEIGHT in that order.
           bag.setProperty( PropertyIDs.SI_SIZE, pageSize );
           bag.setProperty( PropertyIDs.SI_WIDTH, width );
           bag.setProperty( PropertyIDs.SI_HEIGHT, height );
        } else {
            // Other than preset paper size is used.
           bag.setProperty( PropertyIDs.SI_SIZE, pageSize );
       }
    }

    /**
     * A missing collation yields 0. Only PropertyNotFound is swallowed, so a stored value of
     * another type still throws.
     */
    public int getPrintCollationType() throws SDKException {
        int c = 0;
        try { c = ((Integer) getRequiredProperty( PropertyIDs.SI_PRINTCOLLATION )).intValue(); } catch (SDKException.PropertyNotFound e) {}
        return c;
    }

    public void setPrintCollationType( int printCollation )  {
        bag.setProperty( PropertyIDs.SI_PRINTCOLLATION, printCollation );
    }

    /**
     * Defaults to 1 when the property has never been set.
     */
    public int getPrintScaleOption() throws SDKException {
        int option = 1;
        try {
            option = ((Integer) getRequiredProperty( PropertyIDs.SI_PRINT_SCALEOPTION )).intValue();
        } catch (SDKException.PropertyNotFound e) { }
        return option;
    }

    public void setPrintScaleOption( int option )  {
        bag.setProperty( PropertyIDs.SI_PRINT_SCALEOPTION, option );
    }

    /**
     * Centering defaults to true when absent, while the fit and always-PDF flags below default to
     * false.
     */
    public boolean isPrintCenter() throws SDKException {
        boolean center = true;
        try {
          center = ((Boolean) getRequiredProperty( PropertyIDs.SI_PRINT_CENTER )).booleanValue();
        } catch (SDKException.PropertyNotFound e) { }
        return center;
    }

    public void setPrintCenter( boolean center )  {
        bag.setProperty( PropertyIDs.SI_PRINT_CENTER, center );
    }

    public boolean isFitHorizontalPages() throws SDKException {
        boolean fit = false;
        try {
            fit = ((Boolean) getRequiredProperty( PropertyIDs.SI_PRINT_FITHORIZONTALPAGES )).booleanValue();
        } catch (SDKException.PropertyNotFound e) { }
        return fit;
    }

    public void setFitHorizontalPages( boolean value )  {
        bag.setProperty( PropertyIDs.SI_PRINT_FITHORIZONTALPAGES, value );
    }

    public short getPageWidth() throws SDKException {
        // Reads the value as an Integer and narrows it with shortValue, so values outside the
        // short range wrap instead of failing.
        return ((Integer) getRequiredProperty( PropertyIDs.SI_WIDTH )).shortValue();
    }

    public void setPageWidth( short width ) {
        bag.setProperty( PropertyIDs.SI_WIDTH, width );
    }

    public short getPageHeight() throws SDKException {
        return ((Integer) getRequiredProperty( PropertyIDs.SI_HEIGHT )).shortValue();
    }

    public void setPageHeight( short height ) {
        bag.setProperty( PropertyIDs.SI_HEIGHT, height );
    }

    public boolean isLandscapeMode() throws SDKException {
        return ((Boolean) getRequiredProperty(PropertyIDs.SI_LANDSCAPE)).booleanValue();
    }

    public void setLandscapeMode(boolean landscape) {
        bag.setProperty(PropertyIDs.SI_LANDSCAPE, landscape);
    }

    public boolean isAlwaysPrintToPDF() throws SDKException {
        boolean alwaysPrintToPDF = false;
        try {
            alwaysPrintToPDF = ((Boolean) getRequiredProperty( PropertyIDs.SI_ALWAYS_PRINT_TO_PDF )).booleanValue();
        } catch (SDKException.PropertyNotFound e) { }
        return alwaysPrintToPDF;
    }

    public void setAlwaysPrintToPDF(boolean alwaysPrintToPDF)  {
        bag.setProperty( PropertyIDs.SI_ALWAYS_PRINT_TO_PDF, alwaysPrintToPDF );
    }
}
