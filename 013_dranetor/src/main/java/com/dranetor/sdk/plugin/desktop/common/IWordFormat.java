package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the Word export format; declares nothing beyond IPageFormat.
 */
public interface IWordFormat extends IPageFormat
{
}
