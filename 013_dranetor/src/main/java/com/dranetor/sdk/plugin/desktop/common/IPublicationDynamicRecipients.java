package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The dynamic recipients of a publication: one entry a recipient, read from the publication's
 * recipient array.
 */
public interface IPublicationDynamicRecipients extends ISDKList
{
}
