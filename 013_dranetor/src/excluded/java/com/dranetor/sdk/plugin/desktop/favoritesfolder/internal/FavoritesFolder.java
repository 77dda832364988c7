/*
 * Empty subclass of FolderInfo, so it inherits all of FolderInfo's behavior.
 */
package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.dranetor.sdk.plugin.desktop.folder.internal.FolderInfo;

public class FavoritesFolder extends FolderInfo
{
}
