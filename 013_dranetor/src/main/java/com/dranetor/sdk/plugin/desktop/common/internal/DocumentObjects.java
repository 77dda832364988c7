package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IDocumentObjects;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

/**
 * The document objects selected for export, one entry of the array bag per object (see
 * FormatInfo.getSelectedDocumentObjects).
 */
public class DocumentObjects extends AbstractSDKList implements IDocumentObjects
{
    public DocumentObjects(PropertyBag bag)
    {
        super(bag, false);
    }

    protected Object createCollectionObject(int index)
    {
        // the entry itself: the name of the selected object
        return m_bag.get(index);
    }
}
