package com.torvevia.priterio.viewer.core;

/**
 * A request built by a channel that is to be run.
 */
public interface RequestListener
{
	public abstract void handle();
}
