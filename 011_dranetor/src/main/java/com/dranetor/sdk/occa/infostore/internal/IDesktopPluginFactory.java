package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

/**
 * The factory of a desktop plug-in: makes the plug-in's objects for the "desktop" suffix and
 * names it, as every plug-in factory does, and refreshes the roles that the plug-in defines.
 */
public interface IDesktopPluginFactory extends IPluginFactory
{
    public void updateRoles();
}
