package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A collection of IDestination objects
 */

public class Destinations extends AbstractSDKList implements IDestinations {

    private SchedulingInfo settings;

    // **********************************************************************
    // constructor and collection management
    // **********************************************************************

    /**
     * Internal use only
     */
    public Destinations(final PropertyBag pb, final SchedulingInfo settings) {
        // SI_TOTAL holds the element count in the bag.
        super(pb, PropertyIDs.SI_TOTAL, null, false, false);
        this.settings = settings;
    }

    /**
     * Create a new container for this position. In this case, we know that this is a
     * com.dranetor.celib.properties.PropertyBag.
     */
    protected Object createCollectionObject(final int index) {
        // Every destination shares this list's SchedulingInfo.
        return new Destination((PropertyBag) (m_bag.get(index)), settings);
    }

    /**
     * Add a new Destination object to the list.
     * 
     * @throws SDKException on failure
     */

    public IDestination add(final String progID) throws SDKException {
        // first create a prop bag of the correct type, and set the progID
        m_bag.add(null, Property.BAG).getPropertyBag().setProperty(PropertyIDs.SI_PROGID,
                progID);

        // The bag with the progID is added before the destination object is created, and the new
        // destination's schedule options are then reset.
        final IDestination newDestination = (IDestination) addNewObjectToCollection();
        ((Destination) newDestination).initialize();
        return newDestination;
    }

    /**
     * Whether all files in the destinations are deleted upon completion of a job. true = delete,
     * false = will not delete.
     * 
     * @throws SDKException on failure to get value
     * @see #setCleanup
     */
    public boolean isCleanup() throws SDKException {
        // Cleanup is kept in the shared SchedulingInfo, so it applies to all destinations of the
        // list at once.
        return settings.isCleanup();
    }

    /**
     * Set to true if you want to delete all files in the destinations upon completion of a job.
     * 
     * @param newValue If false, won't delete.
     * @throws SDKException on failure
     * @see #isCleanup
     */
    public void setCleanup(final boolean newValue) throws SDKException {
        settings.setCleanup(newValue);
    }

}
