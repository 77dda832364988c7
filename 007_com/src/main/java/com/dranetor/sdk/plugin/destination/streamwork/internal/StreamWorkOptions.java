package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * View over the StreamWork schedule options bag of a StreamWork destination object. The bag is
 * kept by reference, so changes show up in the owner's properties.
 */
public class StreamWorkOptions
{
    private PropertyBag m_props;

    /**
     * @param props the options bag; it may be null while the owner's properties are not loaded
     * @param isNew whether the options belong to an object not yet committed (the bag is used as it is
     *              either way)
     */
    public void initialize(PropertyBag props, boolean isNew)
    {
        m_props = props;
    }

    public PropertyBag properties()
    {
        return m_props;
    }
}
