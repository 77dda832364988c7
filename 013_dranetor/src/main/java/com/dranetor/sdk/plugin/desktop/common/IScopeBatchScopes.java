package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The scopes of a scope batch.
 */
public interface IScopeBatchScopes extends ISDKList
{
}
