package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationDocumentProfileTargets;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over the SI_PUBLICATION_DOCUMENTPROFILE_TARGETS array, keyed by SI_SOURCE_DOC_ID.
 * Removing a document's targets, or changing its variable mappings, tells the listener that the
 * publication's profiles changed.
 */
class PublicationDocumentProfileTargets extends AbstractSDKList implements IPublicationDocumentProfileTargets
{
    private Publication.IProfileChangeListener m_listener;

    PublicationDocumentProfileTargets(PropertyBag bag, Publication.IProfileChangeListener listener)
    {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_SOURCE_DOC_ID, true, false);
        m_listener = listener;
    }

    protected Object createCollectionObject(int index)
    {
        return new PublicationDocumentProfileTarget((PropertyBag) m_bag.get(index), m_listener);
    }

    public synchronized Object remove(int index)
    {
        Object removed = super.remove(index);
        if (m_listener != null)
        {
            m_listener.profileChanged();
        }
        return removed;
    }
}
