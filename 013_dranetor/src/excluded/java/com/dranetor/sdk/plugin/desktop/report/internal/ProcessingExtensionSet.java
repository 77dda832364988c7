/*
 * Exposes a property bag of processing extensions as a set keyed by name, creating a
 * ProcessingExtension view over each stored entry on demand. The two add methods each build a new
 * extension, validate and fill it through setNamedInfo, and then hand it to the base set. They
 * return null when addNewObjectToCollection reports false.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ProcessingExtensionSet extends AbstractSDKSet implements IProcessingExtensions, IReportProcessingExtensions
{

    /**
     * Passed to each extension that createCollectionObject builds.
     */
    boolean withPath;

	ProcessingExtensionSet(PropertyBag bag, boolean withPath)
	{
		super(bag, PropertyIDs.SI_TOTAL, ProcessingExtension.NAME_KEY, false);
        this.withPath = withPath;
	}
		
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions#add(java.lang.String, java.lang.String, java.lang.String)
	 */
	public IProcessingExtension add(String name, String path, String description)
	{
		// Built with the path enabled, so the path must be non-null here; an invalid name or path
		// throws before anything is added.
		ProcessingExtension obj = new ProcessingExtension(true);
        obj.setNamedInfo(name, path, description);
        if (addNewObjectToCollection(obj))
            return obj;
        return null;
	}

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions#add(java.lang.String)
     */
    public IReportProcessingExtension add(String name)
    {
        // Built without a path, so setNamedInfo ignores the empty path and description passed on.
        ProcessingExtension obj = new ProcessingExtension(false);
        obj.setNamedInfo(name, "", "");
        if (addNewObjectToCollection(obj))
            return obj;
        return null;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected Object createCollectionObject(int index)
    {
        // Wraps the entry stored at index using this set's withPath setting; the entry must be an
        // IProperties.
        return new ProcessingExtension((IProperties)m_bag.get(index), withPath);
    }
	
}
