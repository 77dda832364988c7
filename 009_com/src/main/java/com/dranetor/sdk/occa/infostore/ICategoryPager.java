/*
 * Adds to IPagingQueryBase a getPage typed to return a page of categories as ICategories.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.category.ICategories;

/**
 * Pages through the top-level categories.
 */
public interface ICategoryPager extends IPagingQueryBase
{
    /**
     * Each page fetch can throw SDKException, which callers must handle.
     */
    ICategories getPage() throws SDKException;
}
