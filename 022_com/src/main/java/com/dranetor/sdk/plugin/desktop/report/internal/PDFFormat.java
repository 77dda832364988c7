package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IPDFFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * PDFFormat represents the actual property bag for
 * the "PDF Document" - Export Formats.
 * This class implements the way to create the
 * property bag.
 *
 */
class PDFFormat extends PageFormat implements IPDFFormat
{
   /**
    * Construct the PDFFormat object
    * @param pdfBag The IPDFFormat option bag
    */
    PDFFormat(PropertyBag pdfBag)
    {
        // The bag is held by reference, so the setter below writes directly into the caller's bag.
        m_optionBag = pdfBag;
    }

    /**
     * Returns whether bookmarks are created from the group tree.
	 *
     * @return the stored value, or false if it is not set
     */
    public boolean isCreateBookmarksFromGroupTree() throws SDKException
    {
        // Get the value from the propertyBag
        Property prop = m_optionBag.getItem(PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE);
        // An absent setting reads as false. The inherited getProp would instead throw
        // PropertyNotFound. A value of any type other than Boolean would fail the cast.
        if (prop == null)
            return false;
        else
            return ((Boolean)prop.getValue()).booleanValue();
    }

    /**
     * Call to set whether bookmarks are created from the group tree
     *
     * @param value Whether or not bookmarks are created from the group tree.
     */
    public void setCreateBookmarksFromGroupTree(boolean value)
    {
        // Set the new-value in the propertyBag
        m_optionBag.addItem(PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE, value ? Boolean.TRUE : Boolean.FALSE ,0);
    }
}
