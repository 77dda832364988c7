package com.torvevia.sdk.plugin.desktop.publication;

/**
 * What a plug-in allows in one bursting mode of a publication (fetch for all, per batch, per
 * recipient).
 */
public interface IPluginBurstingModeOptions
{
    /**
     * @return true if the plug-in supports this bursting mode
     */
    public boolean isSupported();

    /**
     * @return true if dynamic recipients may be used in this bursting mode
     */
    public boolean isDynamicRecipientAllowed();

    /**
     * @return the largest number of recipients in one scope batch, or -1 when there is no limit
     */
    public int getScopeBatchSizeLimit();
}
