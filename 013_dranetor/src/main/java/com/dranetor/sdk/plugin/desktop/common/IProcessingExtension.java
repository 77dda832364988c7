package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * A processing extension: its name, the path of its library and its description.
 */
public interface IProcessingExtension
{
    public String getName() throws SDKException;

    public String getPath() throws SDKException;

    public void setPath(String path);

    public String getDescription() throws SDKException;

    public void setDescription(String description);
}
