package com.torvevia.sdk.plugin.desktop.common;

/**
 * A range of the values a configuration property accepts: integer bounds are inclusive, double
 * bounds exclusive.
 */
public interface IValidRange
{
    public int getMinInteger();

    public int getMaxInteger();

    public double getMinDouble();

    public double getMaxDouble();
}
