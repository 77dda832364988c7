package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The objects of a document that are selected for export.
 */
public interface IDocumentObjects extends ISDKList
{
}
