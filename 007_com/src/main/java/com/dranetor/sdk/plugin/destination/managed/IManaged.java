package com.dranetor.sdk.plugin.destination.managed;

import com.dranetor.sdk.occa.infostore.IDestinationPlugin;

/**
 * The managed destination plug-in: delivers documents to a user's inbox or a folder in the repository. Its schedule options come from getScheduleOptions.
 */
public interface IManaged extends IDestinationPlugin
{
}
