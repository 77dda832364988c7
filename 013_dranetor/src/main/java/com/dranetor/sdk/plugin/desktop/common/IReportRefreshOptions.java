package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options used when the properties of a report are refreshed from its report file, held as
 * bit flags.
 */
public interface IReportRefreshOptions
{
    /**
     * Turns on the option's bits.
     */
    public void addOption(int option);

    /**
     * Turns off the option's bits.
     */
    public void removeOption(int option);

    /**
     * @return whether any bit of the option is on; -1 asks whether all options are on
     */
    public boolean isOptionEnabled(int option);
}
