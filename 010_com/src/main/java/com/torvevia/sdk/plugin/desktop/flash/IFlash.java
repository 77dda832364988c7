package com.torvevia.sdk.plugin.desktop.flash;

/**
 * The Flash content plug-in: a stored Flash file. It adds nothing to the content object it is.
 */
public interface IFlash
{
}
