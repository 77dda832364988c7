package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles mouse double-click events in a JList box.
 */
class ListDoubleClickHandler
	extends MouseAdapter
{
	/**
	 * Constructor.
	 *
	 * @param panel The panel to contain the list box.
	 */
	ListDoubleClickHandler(ParameterValuePanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Handles mouse click events.
	 *
	 * @param e The event.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Only a click count of exactly 2 confirms. fireValidated then notifies observers only if
		// the panel input is valid.
		if (e.getClickCount() == 2)
		{
			panel.fireValidated();
		}
	}

	private final ParameterValuePanel panel;
}
