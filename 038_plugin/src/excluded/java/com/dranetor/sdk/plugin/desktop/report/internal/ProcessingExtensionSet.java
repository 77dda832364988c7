package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Class representing the set of processing extensions.
 *
 */

/* package */
class ProcessingExtensionSet extends AbstractSDKSet implements
                                                            IProcessingExtensions,
                                                      IReportProcessingExtensions
{
    /**
     * Decides whether entries read back from the bag set and copy path and description.
     */
    boolean withDetails = false;

    /**
     * Constructor.
     * @param bag The <code>PropertyBag</code> that contains the set
     * @param withDetails true if this set is to be IProcessingExtension set
     * otherwise it is an IReportProcessingExtension set.
     */
    ProcessingExtensionSet(PropertyBag bag, boolean withDetails)
    {
        // ProcessingExtension equality and hashing use only the name, the same property passed
        // here.
        super(bag, PropertyIDs.SI_TOTAL, ProcessingExtension.NAME_ID, false);
        this.withDetails = withDetails;
    }

    /**
     * Adds a processing extension identified by the <code>name</code> parameter to
     * this set and returns a reference to the added processing extension. Also a
     * path and a description may be set.
     * If an element exists in the set with the same name, the set is not changed and
     * <i>null</i> is returned.
     *
     *
     * @param name the processing extension name
     * @param path the processing extension path
     * @param description the processing extension description
     * @return the added processing extension or <i>null</i> if the element already
     * exists.
     *
     */
    public IProcessingExtension add(String name, String path, String description)
    {
        ProcessingExtension pext = new ProcessingExtension(true);
        // initialize throws on a null or empty name, or a null path, before the set is touched.
        pext.initialize(name, path, description);

        // A duplicate name returns null here, whereas HyperlinkResolveSet.add returns the existing
        // entry.
        if (addNewObjectToCollection(pext))
        {
            return pext;
        }

        return null;
    }


    /**
     * Adds a processing extension identified by the <code>name</code> parameter to
     * this set and returns a reference to the added processing extension.
     * If an element exists in the set with the same name, the set is not changed and
     * <i>null</i> is returned.
     *
     *
     * @param name the processing extension name
     * @return the added processing extension or <i>null</i> if the element already
     * exists.
     *
     */
    public IReportProcessingExtension add(String name)
    {
        ProcessingExtension pext = new ProcessingExtension(false);
        // The empty path and description are ignored because this entry has no details, so only
        // the name is stored.
        pext.initialize(name, "", "");

        if (addNewObjectToCollection(pext))
        {
            return pext;
        }

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected Object createCollectionObject(int index)
    {
        // Every entry read from the bag takes this set's withDetails, whichever add overload
        // created it.
        return new ProcessingExtension((IProperties) m_bag.get(index), withDetails);
    }

}
