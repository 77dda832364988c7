/*
 * Describes a node in a directory tree: its name, type, UID property bag and credentials, its
 * children, whether they were fetched, and whether it is a leaf.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * The methods of a {@link DirectoryItem} that callers use through the IDirectoryItem type.
 */
public interface IDirectoryItem extends IClone
{
    DirectoryItems getChildren();

    /**
     * Kept apart from the children list, so an empty list alone does not show whether children
     * were loaded.
     */
    boolean getChildrenFetched();

    boolean getIsLeaf();

    String getName();

    String getPassword();

    DirectoryItemType getType();

    PropertyBag getUID();

    String getUserName();

    void setChildren(DirectoryItems children);

    void setChildrenFetched(boolean childrenFetched);

    void setIsLeaf(boolean isLeaf);

    void setName(String name);

    void setPassword(String password);

    void setType(DirectoryItemType type);

    void setUID(PropertyBag uID);

    void setUserName(String userName);
}
