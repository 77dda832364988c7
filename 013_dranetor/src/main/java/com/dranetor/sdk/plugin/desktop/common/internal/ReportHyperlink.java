/*
 * Read-only view of a report hyperlink whose string, type code and formula flag live in the
 * PropertyBag given at construction. Each getter fetches its id through getPropertyValue, which
 * throws PropertyNotFound when the id is absent, and casts the stored value to String, Integer or
 * Boolean.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportHyperlink;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportHyperlink implements IReportHyperlink
{

    private PropertyBag propertyBag;

    public ReportHyperlink(PropertyBag propertyBag)
    {
        this.propertyBag = propertyBag;
    }

    /**
     * Callers cast the result, so a stored value of an unexpected type fails with
     * ClassCastException.
     */
    private Object getPropertyValue(Integer id) throws SDKException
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

    public String getHyperlinkString() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_HYPERLINK_STRING);
    }

    public int getHyperlinkType() throws SDKException
    {
        return ((Integer)getPropertyValue(PropertyIDs.SI_HYPERLINK_TYPE)).intValue();
    }

    public boolean isFormula() throws SDKException
    {
        return ((Boolean)getPropertyValue(PropertyIDs.SI_HYPERLINK_ISFORMULA)).booleanValue();
    }
}
