package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Where the objects of a migration come from: a repository or an archive of an older release.
 * A plug-in that migrates an object reads the objects it refers to from here.
 */
public interface IMigrationSource
{
    /**
     * @return the object of the given id in the source, null if there is none.
     */
    public IInfoObject read(int id) throws SDKException;

    /**
     * @return the object of the given CUID in the source, null if there is none.
     */
    public IInfoObject read(String cuid) throws SDKException;
}
