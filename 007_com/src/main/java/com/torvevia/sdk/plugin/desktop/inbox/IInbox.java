package com.torvevia.sdk.plugin.desktop.inbox;

import com.dranetor.sdk.occa.infostore.IContainer;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A user's inbox: the container that documents sent to the user are delivered to. Each user has
 * exactly one; it is created with the user and cannot be created through the SDK.
 */
public interface IInbox extends IContainer, IInfoObject
{
}
