/*
 * Treats a processing-extensions property bag as a set counted by SI_TOTAL and keyed by
 * ProcessingExtension.nameKey. Entries already in the bag become ProcessingExtension objects
 * carrying the set's isNew flag. The three-argument add creates an entry flagged true, and the
 * name-only add creates one flagged false with an empty parameter and key. Both return null when
 * the base class declines the new object.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A set of processing extensions counted by SI_TOTAL and keyed by ProcessingExtension.nameKey.
 */
class ProcessingExtensionSet extends AbstractSDKSet implements IProcessingExtensions, IReportProcessingExtensions
{
    /**
     * Passed to every ProcessingExtension built from an existing bag entry in
     * createCollectionObject.
     */
    boolean isNew;

    ProcessingExtensionSet(PropertyBag bag, boolean isNew)
    {
        super(bag, PropertyIDs.SI_TOTAL, ProcessingExtension.nameKey, false);
        this.isNew = isNew;
    }

    public IProcessingExtension add(String name, String parameter, String key)
    {
        ProcessingExtension temp = new ProcessingExtension(true);
        temp.initialize(name, parameter, key);
        // A refused add yields null rather than an exception, so callers must check the result.
        if (addNewObjectToCollection(temp))
            return temp;
        return null;
    }

    public IReportProcessingExtension add(String name)
    {
        ProcessingExtension temp = new ProcessingExtension(false);
        temp.initialize(name, "", "");
        if (addNewObjectToCollection(temp))
            return temp;
        return null;
    }

    protected Object createCollectionObject(int index)
    {
        return new ProcessingExtension((IProperties) m_bag.get(index), isNew);
    }

}
