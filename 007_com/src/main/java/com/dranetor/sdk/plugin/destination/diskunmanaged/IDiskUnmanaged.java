package com.dranetor.sdk.plugin.destination.diskunmanaged;

import com.dranetor.sdk.occa.infostore.IDestinationPlugin;

/**
 * The unmanaged disk destination plug-in: delivers documents to a directory on a server's disk. Its schedule options come from getScheduleOptions.
 */
public interface IDiskUnmanaged extends IDestinationPlugin
{
}
