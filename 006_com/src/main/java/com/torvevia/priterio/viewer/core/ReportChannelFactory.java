package com.torvevia.priterio.viewer.core;

/**
 * Makes a channel of a kind that is loaded by class name.
 */
public interface ReportChannelFactory
{
	public abstract ReportChannel newReportChannel( ViewerContext viewer, ReportChannel.ChannelRequest request, boolean cacheEnabled );
}
