/*
 * Exposes spreadsheet export options kept in the PropertyBag given to the constructor, on top of
 * the page range and all-pages settings inherited from AbstractPageFormat. Each getter looks its
 * id up through the inherited getPropertyValue and unboxes the stored Boolean, Integer or Double,
 * throwing PropertyNotFound when the value is absent. Each setter boxes its argument and adds it
 * under the same id with flag 0. A value set and then read back therefore round-trips through the
 * bag. Of the getters here, only isRemoveHyperlink tolerates a missing value.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ExcelFormat extends AbstractPageFormat implements IExcelFormat
{

    /**
     * Fills the inherited field that every accessor here and in AbstractPageFormat depends on.
     */
    ExcelFormat(PropertyBag propertyBag)
    {
        this.propertyBag = propertyBag;
    }

    public boolean isColumnHeadingAvailable() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_COLHEADINGS)).booleanValue();
    }

    public void setColumnHeadingAvailable(boolean colHeadingAvailable)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_COLHEADINGS, colHeadingAvailable ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public boolean isConstColWidthUsed() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH)).booleanValue();
    }

    public void setConstColWidthUsed(boolean constColWidthUsed)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH, constColWidthUsed ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public double getConstColWidth() throws SDKException
    {
        // The width must be stored as a Double, because an Integer stored under this id would fail
        // the cast.
        return ((Double)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH)).doubleValue();
    }

    public void setConstColWidth(double constColWidth)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH, new Double(constColWidth), 0);
    }

    public boolean isTabularFormat() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_TABULARFORMAT)).booleanValue();
    }

    public void setTabularFormat(boolean tabularFormat)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_TABULARFORMAT, tabularFormat ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public int getBaseAreaType() throws SDKException
    {
        return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE)).intValue();
    }

    public void setBaseAreaType(int baseAreaType)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE, new Integer(baseAreaType), 0);
    }

    public short getBaseAreaGroupNum() throws SDKException
    {
        // The group number is stored as an Integer and narrowed with shortValue, so a stored value
        // outside -32768..32767 wraps; for example, 40000 reads back as -25536.
        return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM)).shortValue();
    }

    public void setBaseAreaGroupNum(short baseAreaGroupNum)
    {
        // Widens the short to an Integer so that the getter's Integer cast matches what was
        // stored.
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM, new Integer(baseAreaGroupNum), 0);
    }

    public boolean isPageBreakCreated() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_CREATE_PAGEBREAK)).booleanValue();
    }

    public void setPageBreakCreated(boolean pageBreakCreated)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CREATE_PAGEBREAK, pageBreakCreated ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public boolean isDateConvertedToString() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_CONVERT_DATE)).booleanValue();
    }

    public void setDateConvertedToString(boolean dateConvertedToString)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONVERT_DATE, dateConvertedToString ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public boolean isPageHeaderExported() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER)).booleanValue();
    }

    public void setPageHeaderExported(boolean pageHeaderExported)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER, pageHeaderExported ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public int getExportPageHeaderFooter() throws SDKException
    {
        // The stored code is returned unchanged; no range check is made on read or write.
        return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR)).intValue();
    }

    public void setExportPageHeaderFooter(int exportPageHeaderFooter)
    {
        // Any int is accepted and stored as is.
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR, new Integer(exportPageHeaderFooter), 0);
    }

    public boolean isGridlineShown() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_SHOW_GRIDLINES)).booleanValue();
    }

    public void setGridlineShown(boolean gridlineShown)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_SHOW_GRIDLINES, gridlineShown ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public boolean isRemoveHyperlink() throws SDKException
    {
        // Unlike the other getters in this class, an unset hyperlink option reads as false.
        try
        {
            return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_REMOVE_HYPERLINK)).booleanValue();
        }
        catch (SDKException se)
        {
            return false;
        }
    }

    public void setRemoveHyperlink(boolean removeHyperlink)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_REMOVE_HYPERLINK, removeHyperlink ? Boolean.TRUE : Boolean.FALSE, 0);
    }
}
