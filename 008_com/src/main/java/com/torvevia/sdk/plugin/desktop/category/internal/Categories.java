package com.torvevia.sdk.plugin.desktop.category.internal;

import com.torvevia.sdk.plugin.desktop.category.ICategories;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjects;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

/**
 * A collection of category objects of the category plugin given at construction.
 */
public class Categories extends AbstractInfoObjects implements ICategories
{
    public Categories(IPluginInfo pluginInfo)
    {
        super(pluginInfo);
    }

    public ICategory getCategory(int index)
    {
        return (ICategory) get(index);
    }
}
