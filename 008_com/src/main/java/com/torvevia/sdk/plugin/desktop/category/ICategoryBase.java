package com.torvevia.sdk.plugin.desktop.category;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * The members of a category object: the documents filed under it and its path.
 */
public interface ICategoryBase
{
    /**
     * @return the IDs of the documents in the category (SI_DOCUMENTS), as a live set.
     * @throws SDKException if the property cannot be read.
     */
    Set getDocuments() throws SDKException;

    /**
     * @return the names of the categories above this one, outermost first (SI_PATH).
     * @throws SDKException if the object has no SI_PATH property.
     */
    String[] getPath() throws SDKException;
}
