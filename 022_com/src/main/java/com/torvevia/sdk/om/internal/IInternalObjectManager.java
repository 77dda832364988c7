package com.torvevia.sdk.om.internal;

/**
 * The repository's object manager as plug-ins see it when they work inside the server rather
 * than through an info store session. A plug-in that resolves its dependencies takes it in place
 * of an IInfoStore.
 */
public interface IInternalObjectManager
{
}
