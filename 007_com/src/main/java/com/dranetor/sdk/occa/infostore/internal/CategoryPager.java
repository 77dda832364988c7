package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.plugin.desktop.category.ICategories;
import com.torvevia.sdk.plugin.desktop.category.internal.Categories;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryPager;

public class CategoryPager extends QueryBaseImpl implements ICategoryPager
{
    
    CategoryPager()
    {
    }
    
    /**
     * @see ICategoryPager#getPage()
     */
    public ICategories getPage() throws SDKException
    {
        // Each call builds a new Categories collection bound to the category plugin info and has
        // loadPage fill it, so no two pages share one collection.
        Categories cates = new Categories(m_infoStore.getPluginMgr()
                .getPluginInfo("CrystalEnterprise.Category"));
        loadPage(cates);
        return cates;
    }
}
