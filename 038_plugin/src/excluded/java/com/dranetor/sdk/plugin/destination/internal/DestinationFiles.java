/*
 * Presents the entries of a property bag as a java.util.List, and the base list tracks the count
 * under SI_TOTAL. add appends the object to the bag, then registers it with the collection and
 * always returns true. Element lookup by index reads straight from the bag.
 */
package com.dranetor.sdk.plugin.destination.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class DestinationFiles extends AbstractSDKList implements List {
    public DestinationFiles(PropertyBag pProperties) {
        super(pProperties, PropertyIDs.SI_TOTAL, null, false, false);
    }

    public boolean add(Object pFileDestination) {
        super.m_bag.add(pFileDestination);
        addNewObjectToCollection();

        return true;
    }

    protected Object createCollectionObject(int pIndex) {
        return super.m_bag.get(pIndex);
    }
}
