package com.torvevia.sdk.plugin.desktop.common;

/**
 * The alert delivery configurations of an alerting application or an event, kept in the
 * SI_ALERT_DELIVERY_CONFIG bag.
 */
public interface IAlertDeliveryConfigurations
{
}
