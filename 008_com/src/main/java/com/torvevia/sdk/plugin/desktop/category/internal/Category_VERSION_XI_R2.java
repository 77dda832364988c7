package com.torvevia.sdk.plugin.desktop.category.internal;

import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;

/**
 * The commit listener of a category. After the listener it wraps has run, a new category builds
 * its SI_DOCUMENTS set, so that the set is written with the object as clients of this version
 * expect it.
 */
class Category_VERSION_XI_R2 extends AbstractInfoObjectEventListener
{
    private final IInfoObjectEventListener superListener;

    Category_VERSION_XI_R2(IInfoObjectEventListener superListener)
    {
        this.superListener = superListener;
    }

    protected void processEvent(IInfoObjectEvent event) throws SDKException
    {
        Category category = (Category) event.getInfoObject();
        if (category.isNew())
        {
            category.getDocuments();
        }
    }

    protected IInfoObjectEventListener getSuperEventListener()
    {
        return superListener;
    }
}
