package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationFormat;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.internal.FormatInfos;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The formats of one source document for a destination: SI_SOURCE_DOC_ID names the document,
 * SI_FORMAT_INFOS holds its formats.
 */
class DestinationFormat implements IDestinationFormat
{
    private PropertyBag m_bag;

    private ISchedulingInfo m_schedulingInfo;

    DestinationFormat(PropertyBag bag, ISchedulingInfo schedulingInfo)
    {
        m_bag = bag;
        m_schedulingInfo = schedulingInfo;
    }

    public int getSourceDocumentID()
    {
        return m_bag.getInt(PropertyIDs.SI_SOURCE_DOC_ID);
    }

    public void setSourceDocumentID(int documentID)
    {
        m_bag.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, documentID);
    }

    public IFormatInfos getFormatInfos()
    {
        PropertyBag formatsBag = m_bag.getPropertyBag(PropertyIDs.SI_FORMAT_INFOS);
        // the array is made on first use, so that formats can be added to a new entry
        if (formatsBag == null)
        {
            formatsBag = m_bag.addArray(PropertyIDs.SI_FORMAT_INFOS).getPropertyBag();
        }
        return new FormatInfos(formatsBag, m_schedulingInfo);
    }
}
