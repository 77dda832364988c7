package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link ConnectionDirectory} that callers use through the IConnectionDirectory type.
 */
public interface IConnectionDirectory extends IClone
{
    String getName();

    String getRemoteID();

    DirectoryItems getRoots();

    void setName(String name);

    void setRemoteID(String remoteID);

    void setRoots(DirectoryItems items);
}
