package com.torvevia.priterio.viewer.core;

/**
 * A command that runs against a document and can be cancelled while it waits.
 */
public interface Job
{
	public abstract String getCaption();
	public abstract void cancelCommand();
}
