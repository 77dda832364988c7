package com.torvevia.sdk.plugin.desktop.common;

/**
 * A metric that a server reports: its name and its current value.
 */
public interface IMetric
{
    public String getName();

    public Object getValue();
}
