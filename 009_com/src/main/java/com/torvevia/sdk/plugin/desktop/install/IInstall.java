package com.torvevia.sdk.plugin.desktop.install;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * An install of the product on a node: its properties hold, for each service and service
 * container installed, the defaults the install gives it.
 */
public interface IInstall extends IInfoObject
{
}
