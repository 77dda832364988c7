package com.torvevia.priterio.viewer.core;

/**
 * A view that reloads a page when the page changes.
 */
public interface PageRefreshListener extends PageListener
{
	public abstract void onPageRefresh( ChangeEvent event );

	public default void onChanged( ChangeEvent e )
	{
		onPageRefresh( e );
	}
}
