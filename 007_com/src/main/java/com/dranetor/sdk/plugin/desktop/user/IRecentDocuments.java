package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.ISDKList;

/**
 * The documents that the user recently acted on in one way (IUserBase.RecentActionType), oldest
 * first. When the list holds getMax() entries, adding one drops the oldest.
 */
public interface IRecentDocuments extends ISDKList
{
    int getActionType();

    /**
     * Removes the first entry with the given document id.
     *
     * @return false when no entry has the id
     */
    boolean removeByID(int id);

    IRecentDocument add(int id, String kind) throws SDKException;

    IRecentDocument add(IInfoObject object) throws SDKException;

    int getMax();

    void setMax(int max);
}
