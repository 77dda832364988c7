package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class wraps the IReportAlert functionality around the underlying object.
 */
class ReportAlert implements IReportAlert, IUpdateable
{
    // The object property bag this class is wrapping.
    private PropertyBag m_bag;

    /**
     * The constructor. The property bag must be stored for when the properties are requested.
     */
    public ReportAlert(PropertyBag bag)
    {
        super();
        m_bag = bag;
    }

    /**
     * This is a helper. It looks up the property value and returns it, or throws if the property is missing.
     */
    private Object getProp(Integer propid) throws SDKException
    {
        Property prop = m_bag.getItem(propid);
        if (prop == null)
        {
            // A missing property raises PropertyNotFound naming that property. A property that is
            // present with a null value is returned as null.
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propid)));
        }

        return prop.getValue();

    }

    /**
     * Retrieves the name of the alert.
     * 
     * @return the object name
     */
    @Override
    public String getName() throws SDKException
    {
        // The stored value must be a String, or the cast fails.
        return (String) getProp(PropertyIDs.SI_NAME);
    }

    /**
     * Retrieves the viewer URL of the alert.
     * 
     * @return the viewer URL
     */
    @Override
    public String getViewerURL() throws SDKException
    {
        return (String) getProp(PropertyIDs.SI_VIEWER_URL);
    }

    /**
     * Sets the viewer URL of the alert.
     * 
     * @param strURL a new viewer url
     */
    @Override
    public void setViewerURL(String strURL)
    {
        // Setters write straight into the wrapped bag, so the bag's owner sees the change at once.
        m_bag.setProperty(PropertyIDs.SI_VIEWER_URL, strURL);
    }

    /**
     * Retrieves whether the alert is enabled or not.
     * 
     * @return true if the alert is enabled, false otherwise
     */
    @Override
    public boolean isEnabled() throws SDKException
    {
        Boolean value = (Boolean) getProp(PropertyIDs.SI_ENABLED);
        // There is no default: a missing SI_ENABLED throws rather than reading as false.
        return value.booleanValue();
    }

    /**
     * Retrieves the size of its alert set.
     * 
     * @return the size of the alertset
     */
    @Override
    public int getAlertSetSize() throws SDKException
    {
        Integer value = (Integer) getProp(PropertyIDs.SI_ALERTSET_SIZE);
        return value.intValue();
    }

    /**
     * Sets the size of its alert set.
     * 
     * @param size the size of the alertset
     */
    @Override
    public void setAlertSetSize(int size)
    {
        // The value is stored boxed as an Integer, which is the type getAlertSetSize casts back
        // to.
        m_bag.setProperty(PropertyIDs.SI_ALERTSET_SIZE, size);
    }

    /**
     * Removes from the destination the local viewer URL and alert set size when this alert has them.
     */
    @Override
    public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException
    {
        // dest must be a PropertyBag. Only keys this alert holds are removed from it, and only
        // locally.
        PropertyBag filesBag = (PropertyBag) dest;
        if (m_bag.containsKey(PropertyIDs.SI_VIEWER_URL))
        {
            filesBag.removeLocal(PropertyIDs.SI_VIEWER_URL);
        }
        if (m_bag.containsKey(PropertyIDs.SI_ALERTSET_SIZE))
        {
            filesBag.removeLocal(PropertyIDs.SI_ALERTSET_SIZE);
        }
    }

    /**
     * Sets the record selection formula of the alert.
     */
    public void setAlertsSelectionFormulas(String formula)
    {
        m_bag.setProperty(PropertyIDs.SI_RECORD_FORMULA, formula);
    }

    /**
     * Retrieves the record selection formula of the alert.
     */
    public String getAlertsSelectionFormulas() throws SDKException
    {
        return (String) getProp(PropertyIDs.SI_RECORD_FORMULA);
    }
    
    /**
     * Sets the event ID of the alert.
     */
    public void setEventID(int eventID)
    {
        m_bag.setProperty(PropertyIDs.SI_EVENT_ID, eventID);
    }

    /**
     * Retrieves the event ID of the alert.
     */
    public int getEventID() throws SDKException
    {
        // SI_EVENT_ID must hold an Integer, or the cast fails.
        Integer value = (Integer) getProp(PropertyIDs.SI_EVENT_ID);
        return value.intValue();
    }
    
}
