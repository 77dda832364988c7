/*
 * Tests Category's document set and folder path, both kept in its property bag. getDocuments
 * returns the same live set on each call, and additions to it show in the SI_TOTAL of
 * SI_DOCUMENTS. The path is read from SI_PATH, whose SI_NUM_FOLDERS says how many folder names
 * follow at consecutive IDs.
 */
package com.torvevia.sdk.plugin.desktop.category.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

import org.junit.jupiter.api.Test;

class CategoryTest
{
    @Test
    void documentsAddedToACategoryAreRecordedInItsProperties() throws Exception
    {
        Category category = new Category();
        // A raw Set; the document IDs added to it are Integer values.
        Set documents = category.getDocuments();
        documents.add(Integer.valueOf(1201));

        assertSame(documents, category.getDocuments());
        assertTrue(documents.contains(Integer.valueOf(1201)));
        IProperties stored = category.properties().getProperties(PropertyIDs.SI_DOCUMENTS);
        assertEquals(1, stored.getInt(PropertyIDs.SI_TOTAL));
    }

    @Test
    void pathListsTheFolderNamesTopDown() throws Exception
    {
        Category category = new Category();
        IProperties path = category.properties().getProperties(PropertyIDs.SI_PATH, true);
        path.setProperty(PropertyIDs.SI_NUM_FOLDERS, 2);
        // Folder names start one ID past SI_FOLDER_NAME0. With SI_NUM_FOLDERS 2, IDs base+1 and
        // base+2 hold Finance and Quarterly, and getPath returns them in that order.
        int first = PropertyIDs.SI_FOLDER_NAME0.intValue() + 1;
        path.setProperty(Integer.valueOf(first), "Finance");
        path.setProperty(Integer.valueOf(first + 1), "Quarterly");

        assertArrayEquals(new String[] { "Finance", "Quarterly" }, category.getPath());
    }

    @Test
    void pathWithoutFoldersIsEmptyAndAMissingPathIsAnError() throws Exception
    {
        Category category = new Category();
        // Without an SI_PATH bag getPath throws PropertyNotFound; with one whose SI_NUM_FOLDERS is
        // 0 it returns an empty array.
        assertThrows(SDKException.PropertyNotFound.class, category::getPath);

        category.properties().getProperties(PropertyIDs.SI_PATH, true).setProperty(PropertyIDs.SI_NUM_FOLDERS, 0);
        assertEquals(0, category.getPath().length);
    }
}
