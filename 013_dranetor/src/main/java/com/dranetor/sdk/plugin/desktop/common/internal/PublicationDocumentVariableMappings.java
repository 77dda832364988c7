package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMapping;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over a SI_VARIABLE_MAPPINGS array of a document; each entry bag holds the profile ID
 * under SI_ID. Removing a mapping changes the profiles the publication uses, so the listener (if
 * any) is told.
 */
public class PublicationDocumentVariableMappings extends AbstractSDKList implements IPublicationDocumentVariableMappings
{
    /**
     * Told when the mapped profiles change.
     */
    public static interface IChangeListener
    {
        public void profileChanged();
    }

    private final IChangeListener m_listener;

    public PublicationDocumentVariableMappings(PropertyBag bag, IChangeListener listener)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
        m_listener = listener;
    }

    protected Object createCollectionObject(int index)
    {
        return new Mapping((PropertyBag) m_bag.get(index));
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

    /**
     * Typed view over one mapping bag, held by reference.
     */
    private static class Mapping implements IPublicationDocumentVariableMapping
    {
        private final PropertyBag m_mapping;

        Mapping(PropertyBag mapping)
        {
            m_mapping = mapping;
        }

        public int getProfileID()
        {
            return m_mapping.getInt(PropertyIDs.SI_ID);
        }
    }
}
