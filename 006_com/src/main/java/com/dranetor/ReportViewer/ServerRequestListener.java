package com.dranetor.ReportViewer;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Hears when a ReportViewerBean starts working on its report (commands queued or requests to its
 * report channel running) and when all of it has ended. The missing class that
 * ReportViewerBeanBeanInfo names for its "Server Request Event" set; the event's source is the bean.
 */
public interface ServerRequestListener extends EventListener
{
	public abstract void requestStarted( EventObject e );
	public abstract void requestEnded( EventObject e );
}
