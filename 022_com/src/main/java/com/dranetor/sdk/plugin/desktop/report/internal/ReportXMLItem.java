/*
 * Reads the name, description and file extension of an XML export item from a property bag. Each
 * getter goes through getProp, which throws PropertyNotFound naming the missing id instead of
 * returning null.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportXMLExportItem;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportXMLItem  implements IReportXMLExportItem
{
    private PropertyBag m_bag;

    public ReportXMLItem(PropertyBag bag)
    {
        m_bag = bag;
    }

    private Object getProp(Integer propid) throws SDKException
    {
        Property prop = m_bag.getItem(propid);
        if(prop == null)
        {
            // The exception carries the property's name, looked up from its id, not the raw id.
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propid)));
        }
        return prop.getValue();
    }

    /*
     * @see IReportXMLExportItem#getName()
     */
    public String getName() throws SDKException
    {
        // The stored value must be a String, or the cast throws ClassCastException.
        return (String)getProp(PropertyIDs.SI_NAME);
    }

    /*
     * @see IReportXMLExportItem#getDescription()
     */
    public String getDescription() throws SDKException
    {
        return (String)getProp(PropertyIDs.SI_DESCRIPTION);
    }

    /*
     * @see IReportXMLExportItem#getFileExtension()
     */
    public String getFileExtension() throws SDKException
    {
        return (String)getProp(PropertyIDs.SI_FILEEXTENSION);
    }

}
