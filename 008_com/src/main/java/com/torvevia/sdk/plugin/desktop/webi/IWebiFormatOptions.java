package com.torvevia.sdk.plugin.desktop.webi;

/**
 * The format and locale options of a Web Intelligence document, as returned by
 * IWebiProcessingInfo.getWebiFormatOptions().
 */
public interface IWebiFormatOptions
{
}
