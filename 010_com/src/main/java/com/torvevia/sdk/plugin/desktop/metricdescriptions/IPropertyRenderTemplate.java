package com.torvevia.sdk.plugin.desktop.metricdescriptions;

/**
 * How the value of a metric is rendered, as held in the metric's description bag.
 */
public interface IPropertyRenderTemplate
{
}
