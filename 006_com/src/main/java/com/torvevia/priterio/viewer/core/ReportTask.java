package com.torvevia.priterio.viewer.core;

/**
 * The work a channel does for one request: execute starts it, finish ends it early.
 */
public abstract class ReportTask
{
	public abstract void execute();

	public abstract void finish();
}
