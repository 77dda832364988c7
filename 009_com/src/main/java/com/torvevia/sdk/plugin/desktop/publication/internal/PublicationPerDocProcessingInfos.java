package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationPerDocProcessingInfo;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationPerDocProcessingInfos;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over the SI_PROCESSINFO_PER_DOC array, keyed by SI_SOURCE_DOC_ID: get(Integer) and
 * remove(Integer) find the entry of a source document.
 */
public class PublicationPerDocProcessingInfos extends AbstractSDKList implements IPublicationPerDocProcessingInfos
{
    public PublicationPerDocProcessingInfos(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_SOURCE_DOC_ID, true, false);
    }

    protected Object createCollectionObject(int index)
    {
        return new PublicationPerDocProcessingInfo((PropertyBag) m_bag.get(index));
    }

    public IPublicationPerDocProcessingInfo add(int documentID, String documentKind, IProperties processingInfo)
    {
        // The key is written before the entry is indexed, so get(Integer) finds the new entry.
        PropertyBag entry = m_bag.add(null, Property.BAG).getPropertyBag();
        entry.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, documentID);
        IPublicationPerDocProcessingInfo info = (IPublicationPerDocProcessingInfo) addNewObjectToCollection();
        info.setSourceDocumentKind(documentKind);
        info.setDocProcessingInfo(processingInfo);
        return info;
    }

    /**
     * Adds a copy of another publication's per document processing information.
     */
    public boolean add(Object o)
    {
        IPublicationPerDocProcessingInfo other = (IPublicationPerDocProcessingInfo) o;
        add(other.getSourceDocumentID(), other.getSourceDocumentKind(), other.getDocProcessingInfo());
        return true;
    }
}
