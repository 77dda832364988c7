package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Handles events when the JList gains focus.
 */
class ListFocusHandler
	extends FocusAdapter
{
	/**
	 * Constructor.
	 *
	 * @param panel The panel to contain the list box.
	 */
	ListFocusHandler(ParameterValuePanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Handles notification of focus gained event.
	 *
	 * @param e The event.
	 */
	public void focusGained(FocusEvent e)
	{
		// Gaining focus re-reads the list selection, so the typed editor and observers catch up
		// with the highlighted entry.
		panel.onListSelectionChanged();
	}

	private final ParameterValuePanel panel;
}
