package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationPerDocProcessingInfo;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Typed view over one entry of the SI_PROCESSINFO_PER_DOC array: the source document's ID and
 * kind, and its processing information in the SI_SOURCEDOC_PROC_INFO sub-bag.
 */
public class PublicationPerDocProcessingInfo implements IPublicationPerDocProcessingInfo
{
    private PropertyBag m_bag;

    public PublicationPerDocProcessingInfo(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getSourceDocumentID()
    {
        return m_bag.getInt(PropertyIDs.SI_SOURCE_DOC_ID);
    }

    public void setSourceDocumentID(int documentID)
    {
        m_bag.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, documentID);
    }

    public String getSourceDocumentKind()
    {
        return m_bag.getString(PropertyIDs.SI_SOURCE_DOC_KIND);
    }

    public void setSourceDocumentKind(String kind)
    {
        m_bag.setProperty(PropertyIDs.SI_SOURCE_DOC_KIND, kind);
    }

    /**
     * The processing information bag is added on first read when the entry has none.
     */
    public IProperties getDocProcessingInfo()
    {
        return (IProperties) infoBag();
    }

    public void setDocProcessingInfo(IProperties processingInfo)
    {
        if (processingInfo != null)
        {
            infoBag().putAll(processingInfo);
        }
    }

    private PropertyBag infoBag()
    {
        PropertyBag info = m_bag.getPropertyBag(PropertyIDs.SI_SOURCEDOC_PROC_INFO);
        if (info == null)
        {
            info = m_bag.addItem(PropertyIDs.SI_SOURCEDOC_PROC_INFO, null, Property.BAG).getPropertyBag();
        }
        return info;
    }
}
