package com.torvevia.sdk.plugin.desktop.servicecontainer;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A container of services that a server runs.
 */
public interface IServiceContainer extends IInfoObject, IServiceContainerBase
{
}
