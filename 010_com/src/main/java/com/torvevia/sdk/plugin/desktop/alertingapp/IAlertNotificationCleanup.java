package com.torvevia.sdk.plugin.desktop.alertingapp;

/**
 * The settings by which the alerting application cleans up old alert notifications, kept in its
 * SI_ALERT_NOTIFICATION_CLEANUP properties.
 */
public interface IAlertNotificationCleanup
{
}
