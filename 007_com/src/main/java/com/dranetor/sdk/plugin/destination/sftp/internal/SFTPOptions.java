package com.dranetor.sdk.plugin.destination.sftp.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * View over the SFTP schedule options bag of an SFTP destination object. The bag is kept by
 * reference, so changes show up in the owner's properties.
 */
public class SFTPOptions
{
    private PropertyBag m_props;

    /**
     * Sets the options bag; it may be null while the owner's properties are not loaded.
     */
    public void initialize(PropertyBag props)
    {
        m_props = props;
    }

    public PropertyBag properties()
    {
        return m_props;
    }
}
