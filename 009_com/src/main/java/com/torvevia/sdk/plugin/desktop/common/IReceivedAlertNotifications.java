package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The alert notifications a user has received: the IDs (Integer) of the notification objects.
 */
public interface IReceivedAlertNotifications extends Set
{
}
