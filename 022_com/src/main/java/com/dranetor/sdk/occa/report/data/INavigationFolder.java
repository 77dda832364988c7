package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link NavigationFolder} that callers use through the INavigationFolder type.
 */
public interface INavigationFolder extends IClone
{
    String getName();

    String getUUID();

    void setName(String name);

    void setUUID(String uuid);
}
