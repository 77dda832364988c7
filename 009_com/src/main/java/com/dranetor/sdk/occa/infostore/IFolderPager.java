/*
 * Adds to the inherited paging controls a getPage call that yields folders as IFolders.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.folder.IFolders;

/**
 * Pages through the top-level folders.
 */
public interface IFolderPager extends IPagingQueryBase
{
    IFolders getPage() throws SDKException;
}
