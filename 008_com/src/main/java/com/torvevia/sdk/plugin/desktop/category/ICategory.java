package com.torvevia.sdk.plugin.desktop.category;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A <code>Category</code> is an entity used to categorize objects within the <code>InfoStore</code>.
 * <p>Use a <code>Category</code> to create and manage the collections of documents you require.</p>
 * <p><code>Category</code> implement the interface <code>ICategory</code> and
 * extend the <code>IInfoObject</code> interface.</p>
 * @see IInfoObject
 * @see ICategoryBase
 */

public interface ICategory 
    extends com.dranetor.sdk.occa.infostore.IInfoObject, 
            com.torvevia.sdk.plugin.desktop.category.ICategoryBase
{
 
 

}
