package com.torvevia.sdk.plugin.desktop.alertingapp.internal;

import com.dranetor.sdk.properties.IProperties;
import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertNotificationCleanup;

/**
 * View over the alerting application's SI_ALERT_NOTIFICATION_CLEANUP properties. The bag is kept by
 * reference, so changes show up in the application's properties.
 */
class AlertNotificationCleanup implements IAlertNotificationCleanup
{
   private final IProperties m_props;

   AlertNotificationCleanup(IProperties props)
   {
      m_props = props;
   }
}
