package com.torvevia.priterio.viewer.core;

/**
 * Listens to a page, job or result set for changes of its state.
 */
public interface PageListener
{
	public abstract void onChanged( ChangeEvent e );

	/** a page was completed for this listener; by default it is one more change */
	public default void onPageReady( Page page )
	{
		onChanged( page );
	}
}
