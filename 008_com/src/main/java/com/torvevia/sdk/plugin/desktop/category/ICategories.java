package com.torvevia.sdk.plugin.desktop.category;

import com.dranetor.sdk.occa.infostore.IInfoObjects;

/**
 * A collection of category objects, as one page of a category query returns it.
 */
public interface ICategories extends IInfoObjects
{
    ICategory getCategory(int index);
}
