/*
 * Gives access to the notification settings held in a PropertyBag: the audit option and the two
 * destination lists for success and failure. Each destination list is wrapped in a Destinations
 * object on first request and reused after that. update() swaps in a new bag and clears those
 * objects, and init() must run before any getter.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.INotifications;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class Notifications implements INotifications
{

    private PropertyBag properties;
    private IDestinations destinationsOnSuccess;
    private IDestinations destinationsOnFailure;
    private SchedulingInfo context;

    public Notifications()
    {
    }

    public void init(IProperties properties, SchedulingInfo context)
    {
        // The argument must be a PropertyBag underneath, or the cast throws ClassCastException.
        this.properties = (PropertyBag)properties;
        this.context = context;
    }

    /**
     * Same as init, but also clears the cached Destinations so they are rebuilt from the new bag.
     */
    public void update(IProperties properties, SchedulingInfo context)
    {
        this.properties = (PropertyBag)properties;
        this.context = context;
        destinationsOnSuccess = null;
        destinationsOnFailure = null;
    }

    public int getAuditOption()
        throws SDKException
    {
        return properties.getInt(PropertyIDs.SI_AUDIT);
    }

    public void setAuditOption(int newValue)
        throws SDKException
    {
        // Only 0 through 3 inclusive are accepted; any other value throws InvalidArg and leaves
        // the bag unchanged.
        if (newValue < 0 || newValue > 3)
        {
            throw new SDKException.InvalidArg(newValue);
        } else
        {
            properties.setProperty(PropertyIDs.SI_AUDIT, newValue);
            return;
        }
    }

    /**
     * If the bag has no SI_DESTINATION_SUCCESS entry, an empty sub-bag is added under it, so this
     * getter can change the bag. The wrapper is then cached until update().
     */
    public IDestinations getDestinationsOnSuccess()
        throws SDKException
    {
        if (destinationsOnSuccess == null)
        {
            PropertyBag destBag = properties.getPropertyBag(PropertyIDs.SI_DESTINATION_SUCCESS);
            if (destBag == null)
                destBag = properties.addItem(PropertyIDs.SI_DESTINATION_SUCCESS, null, Property.BAG).getPropertyBag();
            destinationsOnSuccess = new Destinations(destBag, context);
        }
        return destinationsOnSuccess;
    }

    /**
     * Same lazy creation and caching as the success list, under SI_DESTINATION_FAILURE.
     */
    public IDestinations getDestinationsOnFailure()
        throws SDKException
    {
        if (destinationsOnFailure == null)
        {
            PropertyBag destBag = properties.getPropertyBag(PropertyIDs.SI_DESTINATION_FAILURE);
            if (destBag == null)
                destBag = properties.addItem(PropertyIDs.SI_DESTINATION_FAILURE, null, Property.BAG).getPropertyBag();
            destinationsOnFailure = new Destinations(destBag, context);
        }
        return destinationsOnFailure;
    }
}
