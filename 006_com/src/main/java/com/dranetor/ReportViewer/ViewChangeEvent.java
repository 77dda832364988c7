package com.dranetor.ReportViewer;

import java.util.EventObject;

/**
 * A viewer tab of a ReportViewerBean was opened, made current or closed; it carries the tab's
 * name. What ViewChangeListener's methods receive.
 */
public class ViewChangeEvent extends EventObject
{
	private String viewName;

	public ViewChangeEvent( Object source, String viewName )
	{
		super( source );
		this.viewName = viewName;
	}

	public String getViewName()
	{
		return viewName;
	}
}
