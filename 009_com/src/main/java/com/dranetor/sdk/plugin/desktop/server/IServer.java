package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A server of the enterprise as an object of the repository.
 */
public interface IServer extends IInfoObject, IServerBase
{
}
