package com.torvevia.sdk.plugin.desktop.install.internal;

import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * An install of the product on a node, as the repository holds it.
 */
class Install extends AbstractInfoObject implements IInstall
{
    /**
     * Package-private, so instances come from InstallFactory.
     */
    Install()
    {
    }
}
