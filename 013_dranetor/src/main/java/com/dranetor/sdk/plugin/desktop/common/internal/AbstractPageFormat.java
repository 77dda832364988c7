/*
 * Base for page-format views that read and write export settings directly in a PropertyBag that
 * the subclass supplies. Getters go through getPropertyValue, which throws PropertyNotFound when
 * an id is absent, and then unbox the stored object; setters add a boxed item with flag 0.
 * Subclasses must assign propertyBag before any accessor runs, because the no-argument constructor
 * leaves it null.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IPageFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

abstract class AbstractPageFormat implements IPageFormat
{

    /**
     * Assigned by subclasses such as ExcelFormat, and every accessor reads or writes this bag
     * directly.
     */
    protected PropertyBag propertyBag;

    AbstractPageFormat()
    {
    }

    /**
     * Returns the raw stored object and callers cast it, so a value stored with another type fails
     * with ClassCastException, not PropertyNotFound.
     */
    protected Object getPropertyValue(Integer id) throws SDKException
    {
        Property prop = propertyBag.getItem(id);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(id)));
        }
        else
        {
            return prop.getValue();
        }
    }

    public boolean isAllPagesExported() throws SDKException
    {
        // An unset flag throws PropertyNotFound; no default applies.
        return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_EXPORT_ALLPAGES)).booleanValue();
    }

    public void setAllPageExported(boolean allExported)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_EXPORT_ALLPAGES, allExported ? Boolean.TRUE : Boolean.FALSE, 0);
    }

    public int getStartPageNumber() throws SDKException
    {
        return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_STARTPAGE)).intValue();
    }

    public void setStartPageNumber(int startPageNo)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_STARTPAGE, new Integer(startPageNo), 0);
    }

    public int getEndPageNumber() throws SDKException
    {
        return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_ENDPAGE)).intValue();
    }

    public void setEndPageNumber(int endPageNo)
    {
        propertyBag.addItem(PropertyIDs.SI_FORMAT_ENDPAGE, new Integer(endPageNo), 0);
    }
}
