package com.dranetor.sdk.plugin.destination.sftp;

import com.dranetor.sdk.occa.infostore.IDestinationPlugin;

/**
 * The SFTP destination plug-in: delivers documents to an SFTP server. Its schedule options come from getScheduleOptions.
 */
public interface ISFTP extends IDestinationPlugin
{
}
