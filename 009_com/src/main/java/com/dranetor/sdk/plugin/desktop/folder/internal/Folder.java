/*
 * Builds a folder's path by reading the nested SI_PATH property bag, taking its folder count, and
 * collecting that many names stored under consecutive property IDs.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <p>This class provides the implementation of the Folder objects.</p>
 */
public class Folder extends AbstractContainer implements IFolder
{

   //-----[ Constructor ] -----------------------------------------------------

   /**
    * Constructor.
    */
   public Folder()
   {
   }

    /**
     * @see com.dranetor.sdk.plugin.desktop.folder.IFolder#getPath
     */
    public String[] getPath()
    {
        IProperties propPath = (IProperties)getProperty(PropertyIDs.SI_PATH).getValue();
        if (propPath == null)
            return null;
        Integer propNumFolders = (Integer)propPath.getProperty(PropertyIDs.SI_NUM_FOLDERS).getValue();
        int nFolders;
        // A missing count or a count of zero or less yields null, not an empty array, so callers
        // must check for null.
        if (propNumFolders == null || (nFolders = propNumFolders.intValue()) <= 0) // no folder names
            return null;
        String paths[] = new String [ nFolders ];
        // Names are read from IDs starting one above SI_FOLDER_NAME0; with a count of 2, the loop
        // reads SI_FOLDER_NAME0 + 1 and SI_FOLDER_NAME0 + 2.
        int nIDPlus1 = PropertyIDs.SI_FOLDER_NAME0.intValue() + 1;
        for (int i = 0; i < nFolders; i++)
        {
            paths[i] = (String)propPath.getProperty(new Integer(nIDPlus1 + i)).getValue();
        }
        return paths;
    }

}
