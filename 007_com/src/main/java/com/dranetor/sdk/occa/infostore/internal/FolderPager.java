package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFolderPager;
import com.dranetor.sdk.plugin.desktop.folder.IFolders;
import com.dranetor.sdk.plugin.desktop.folder.internal.Folders;

public class FolderPager extends QueryBaseImpl implements IFolderPager {


	FolderPager()
	{
	}
	/**
	 * @see IFolderPager#getPage()
	 */
	public IFolders getPage() throws SDKException
	{
		// The collection is built from the Folder plugin info, so each page is returned as
		// folders. loadPage fills it in.
		Folders folders = new Folders(m_infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder"));
		loadPage(folders);
		return folders;
	}
}
