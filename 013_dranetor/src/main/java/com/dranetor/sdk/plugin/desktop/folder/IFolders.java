package com.dranetor.sdk.plugin.desktop.folder;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

/**
 * A collection of folders.
 */
public interface IFolders extends IInfoObjects
{
    /**
     * Adds a new folder to the collection.
     *
     * @return the folder added
     */
    public IFolder add() throws SDKException;

    /**
     * @return the folder at that index
     */
    public IFolder getFolder(int index);
}
