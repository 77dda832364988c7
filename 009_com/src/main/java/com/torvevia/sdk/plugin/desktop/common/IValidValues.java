package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The values a configuration property accepts. A value is valid when it equals one of them.
 */
public interface IValidValues extends ISDKSet
{
}
