package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/**
 * The processing settings of a scheduled object, as properties.
 */
public interface IProcessingInfo
{
    IProperties properties();
}
