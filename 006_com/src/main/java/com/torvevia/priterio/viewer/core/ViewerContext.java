package com.torvevia.priterio.viewer.core;

import java.net.URL;

/**
 * What the viewer core needs from the program that hosts it: its strings, the page it runs in,
 * and a way to show messages and documents or to start over.
 */
public interface ViewerContext
{
	public abstract CoreStrings getCoreStrings();

	/** the URL of the page the viewer runs in, or null outside a browser */
	public abstract URL getDocumentURL();

	public abstract boolean isRunningInBrowser();

	public abstract void showErrorMessage( String message );

	public abstract void showNormalMessage( String message );

	public abstract void showDocument( URL url, String target );

	/** the server lost the report: reload it */
	public abstract void reset();

	/** the server lost the session: start the viewer again */
	public abstract void restart();
}
