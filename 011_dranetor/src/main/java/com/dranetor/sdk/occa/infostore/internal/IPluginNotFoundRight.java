package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;

/**
 * A right under a role whose plug-in is not found in the repository. Migration hands it, with the
 * role rights it stands in, to an IMigrationNotFoundRightHandler.
 */
public interface IPluginNotFoundRight extends IRoleRight
{
}
