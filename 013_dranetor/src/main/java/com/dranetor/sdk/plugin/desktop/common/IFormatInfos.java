package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The formats of a publication or of a destination.
 */
public interface IFormatInfos extends ISDKList
{
    /**
     * Adds an empty format.
     *
     * @return the format added
     */
    public IFormatInfo add();
}
