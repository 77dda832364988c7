package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.INotifications;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * An implementation of the INotifications interface
 *
 */
public class NotificationSettings implements INotifications
{
    /**
     * Implementation of the INotifications interface.
     * 
     * Holds on to a property bag and a SchedulingInfo instance; the destination
     * lists are created lazily on top of them and kept for later calls.
     * 
     * @see com.dranetor.sdk.occa.infostore.INotifications
     */
    public NotificationSettings() { };

    /**
     * Binds this NotificationSettings object to a property 
     * bag.
     * @param bag The property bag holding Notifications properties.
     *
     */
    public void bind(IProperties bag, SchedulingInfo context) 
    {
        // The bag must be a PropertyBag or the cast throws ClassCastException.
        properties = (PropertyBag) bag;
        destinationContext = context;
    }
    /**
     * Rebinds this NotificationSettings object to another property 
     * bag.
     * @param bag The property bag holding Notifications properties.
     */
    public void rebind(IProperties bag, SchedulingInfo context) 
    {
        // Does the same as bind. Destination lists that were already built are cleared.
        properties = (PropertyBag) bag;
        destinationContext = context;
        destinationsOnSuccess = null;
        destinationsOnFailure = null;
    }


    /*
     * @see com.dranetor.sdk.occa.infostore.INotifications#getAuditOption()
     */
    public int getAuditOption() throws SDKException
    {
        return properties.getInt(PropertyIDs.SI_AUDIT) ;
    }

    /**
     * Sets the audit option (0 to 3)
     * @param auditLevel the new audit level 
     * @throws SDKException if invalid audit level or other error
     */
    public void setAuditOption(int auditLevel) throws SDKException
    {
        // Values outside 0 to 3 are rejected before the bag is touched, so a rejected call keeps
        // the old level.
        if (auditLevel < 0 || 
            auditLevel > 3)
        {
            throw new SDKException.InvalidArg(auditLevel);
        }
        
        properties.setProperty(PropertyIDs.SI_AUDIT, auditLevel);
    }

    /*
     * @see com.dranetor.sdk.occa.infostore.INotifications#getDestinationsOnSuccess()
     */
    public IDestinations getDestinationsOnSuccess() throws SDKException
    {
        // The list is built once and cached, and later calls return the same list.
        if (destinationsOnSuccess == null)
        {
            PropertyBag destinationBag =
                properties.getPropertyBag(PropertyIDs.SI_DESTINATION_SUCCESS);

            // A missing entry is added to the bag as an empty array, so a list is returned even
            // for a fresh bag.
            if (destinationBag == null)
            {
                destinationBag = properties.addArray(
                                     PropertyIDs.SI_DESTINATION_SUCCESS)
                    .getPropertyBag();                
            }

            destinationsOnSuccess = new Destinations(destinationBag, destinationContext);
        }

        return destinationsOnSuccess;
    }

    /*
     * @see com.dranetor.sdk.occa.infostore.INotifications#getDestinationsOnFailure()
     */
    public IDestinations getDestinationsOnFailure() throws SDKException
    {
        if (destinationsOnFailure == null)
        {
            PropertyBag destinationBag =
                properties.getPropertyBag(PropertyIDs.SI_DESTINATION_FAILURE);

            // As with the success list, the array is added on first access when it is missing.
            if (destinationBag == null)
            {
                destinationBag = properties.addArray(
                                     PropertyIDs.SI_DESTINATION_FAILURE)
                    .getPropertyBag();
            }
            destinationsOnFailure = new Destinations(destinationBag, destinationContext);
        }

        return destinationsOnFailure;
    }

    private PropertyBag properties;
    private IDestinations destinationsOnSuccess;
    private IDestinations destinationsOnFailure;
    private SchedulingInfo destinationContext;

}
