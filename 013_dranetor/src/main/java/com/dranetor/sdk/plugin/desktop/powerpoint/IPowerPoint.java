package com.dranetor.sdk.plugin.desktop.powerpoint;

/**
 * Represents a Powerpoint file inside Enterprise. (There's no PowerPoint-specific API.)
 */
public interface IPowerPoint
{

}
