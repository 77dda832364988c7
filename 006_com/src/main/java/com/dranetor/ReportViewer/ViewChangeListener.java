package com.dranetor.ReportViewer;

import java.util.EventListener;

/**
 * Hears of the viewer tabs of a ReportViewerBean: a view (the report, or a group or subreport
 * drilled into) was opened, made current or closed. The missing class that
 * ReportViewerBeanBeanInfo names for its "View Change Event" set.
 */
public interface ViewChangeListener extends EventListener
{
	public abstract void viewOpened( ViewChangeEvent e );
	public abstract void viewActivated( ViewChangeEvent e );
	public abstract void viewClosed( ViewChangeEvent e );
}
