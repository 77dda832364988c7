package com.dranetor.sdk.plugin.destination.ftp;

import com.dranetor.sdk.occa.infostore.IDestinationPlugin;

/**
 * The FTP destination plug-in: delivers documents to an FTP server. Its schedule options are
 * IFTPOptions.
 */
public interface IFTP extends IDestinationPlugin
{
}
