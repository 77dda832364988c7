package com.torvevia.priterio.viewer.core;

/**
 * Keeps the jobs that run against a document, so they can be cancelled.
 */
public interface DocumentObserver
{
	public abstract void addObserver( Job job );
	public abstract void removeObserver( Job job );
}
