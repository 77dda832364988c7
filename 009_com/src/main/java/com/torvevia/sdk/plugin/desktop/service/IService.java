package com.torvevia.sdk.plugin.desktop.service;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A service that a server hosts.
 */
public interface IService extends IInfoObject, IServiceBase
{
}
