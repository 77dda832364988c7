package com.torvevia.sdk.plugin.desktop.webi;

/**
 * <p>
 * Represents persistent information about a webi report.<p>
 */
public interface IWebi extends com.dranetor.sdk.occa.infostore.IInfoObject,
        com.torvevia.sdk.plugin.desktop.webi.IWebiBase,
        com.dranetor.sdk.occa.infostore.ICategoryContent
{
}
