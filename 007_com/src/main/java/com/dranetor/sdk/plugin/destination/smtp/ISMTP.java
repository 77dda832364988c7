package com.dranetor.sdk.plugin.destination.smtp;

import com.dranetor.sdk.occa.infostore.IDestinationPlugin;

/**
 * The SMTP destination plug-in: delivers documents by e-mail. Its schedule options are ISMTPOptions.
 */
public interface ISMTP extends IDestinationPlugin
{
}
