package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;

/**
 * The actual configuration properties as the SDK's own classes see them.
 */
public interface IInternalActualConfigProperties extends IActualConfigProperties
{
}
