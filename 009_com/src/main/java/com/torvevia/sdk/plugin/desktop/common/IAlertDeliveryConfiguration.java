package com.torvevia.sdk.plugin.desktop.common;

/**
 * The configuration of one way of delivering alerts (for example IAlertEmailConfiguration for
 * email), kept in a property bag.
 */
public interface IAlertDeliveryConfiguration
{
}
