package com.dranetor.sdk.plugin.destination.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * The files of the file repository that a destination delivers (its input files): a list of
 * their paths over the array bag that holds them (count under SI_TOTAL). What is added goes into
 * the bag.
 */
public class FRSFileList extends AbstractSDKList implements List
{
    public FRSFileList(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * Appends the path to the bag, then registers the new entry; always returns true.
     */
    public boolean add(Object path)
    {
        m_bag.add(path);
        addNewObjectToCollection();
        return true;
    }

    protected Object createCollectionObject(int index)
    {
        return m_bag.get(index);
    }
}
