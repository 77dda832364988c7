package com.torvevia.sdk.plugin.desktop.common;

/**
 * The subscriptions to the alerts of an event.
 */
public interface IAlertSubscriptions
{
}
