package com.dranetor.sdk.plugin.desktop.txt;

/**
 * Interface for the text plugin.
 */
public interface ITxt
{

}
