package com.torvevia.sdk.plugin.desktop.alertingapp;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;

/**
 * The alerting application: how alerts are delivered and how old notifications are cleaned up.
 */
public interface IAlertingApp extends IInfoObject
{
   /**
    * @return the delivery formats of the alert schemas
    */
   IAlertDeliveryConfigurations getAlertDeliveryConfigurations();

   /**
    * @return the notification cleanup settings
    */
   IAlertNotificationCleanup getNotificationCleanup();
}
