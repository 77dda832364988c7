package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IDestinationProgIDs;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Set view over the SI_DESTINATION_PROGIDS array of a publication: each entry of the array is
 * one prog ID string. The array is held by reference, so adding and removing change the bag.
 */
class DestinationProgIDs extends AbstractSet implements IDestinationProgIDs
{
    private final PropertyArrayHelper m_progIDs;

    DestinationProgIDs(PropertyBag bag)
    {
        m_progIDs = new PropertyArrayHelper(bag);
    }

    public Iterator iterator()
    {
        return m_progIDs.iterator();
    }

    public int size()
    {
        return m_progIDs.size();
    }

    /**
     * Appends the prog ID to the array unless it is already there.
     */
    public boolean add(Object progID)
    {
        if (contains(progID))
        {
            return false;
        }
        m_progIDs.add(progID, 0);
        return true;
    }
}
