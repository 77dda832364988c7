package com.dranetor.ReportViewer;

import java.util.EventListener;

import javax.swing.event.HyperlinkEvent;

/**
 * Hears of a web link clicked in a page of a ReportViewerBean; the event carries its URL. The
 * missing class that ReportViewerBeanBeanInfo names for its "Hyperlink Event" set.
 */
public interface HyperlinkListener extends EventListener
{
	public abstract void hyperlinkClicked( HyperlinkEvent e );
}
