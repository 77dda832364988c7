package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocument;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocuments;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

/**
 * The static documents that go to a destination: the SI_DESTINATION_STATIC_DOCUMENTS array of the
 * destination, one document id per element.
 */
public class DestinationStaticDocuments extends AbstractSDKList implements IDestinationStaticDocuments
{
    public DestinationStaticDocuments(PropertyBag bag)
    {
        super(bag, false);
    }

    protected Object createCollectionObject(int index)
    {
        final int documentID = ((Number) m_bag.get(index)).intValue();
        return new IDestinationStaticDocument() {
            public int getStaticDocumentID()
            {
                return documentID;
            }
        };
    }
}
