package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the rich text export format; declares nothing beyond IPageFormat.
 */
public interface IRichTextFormat extends IPageFormat
{
}
