/*
 * Wraps one profile target bag and builds its variable mappings view on first request, then reuses
 * it. The view is created over a bag inside this target and is given the same listener this target
 * received, so mapping edits are stored in the target's own properties.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationDocumentProfileTarget;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationDocumentVariableMappings;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * One entry of the SI_PUBLICATION_DOCUMENTPROFILE_TARGETS array: the source document's ID and its
 * SI_VARIABLE_MAPPINGS array. Changes to the mappings are reported to the publication's listener.
 */
class PublicationDocumentProfileTarget implements IPublicationDocumentProfileTarget
{
    private PropertyBag m_bag;
    private Publication.IProfileChangeListener m_listener;
    private IPublicationDocumentVariableMappings m_mappings;

    PublicationDocumentProfileTarget(PropertyBag bag, Publication.IProfileChangeListener listener)
    {
        m_bag = bag;
        m_listener = listener;
    }

    public IPublicationDocumentVariableMappings getVariableMappings()
    {
        // The view is cached, so later calls return the same object and skip the lookup.
        if (m_mappings == null)
        {
            PropertyBag mappingsBag = m_bag.getPropertyBag(PropertyIDs.SI_VARIABLE_MAPPINGS);
            if (mappingsBag == null)
            {
                // A target with no mappings array gets an empty one added, so new mappings are
                // written into this target's bag.
                mappingsBag = m_bag.addArray(PropertyIDs.SI_VARIABLE_MAPPINGS).getPropertyBag();
            }
            m_mappings = new PublicationDocumentVariableMappings(mappingsBag, m_listener);
        }
        return m_mappings;
    }
}
