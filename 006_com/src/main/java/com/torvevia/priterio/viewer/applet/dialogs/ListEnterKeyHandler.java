package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handler for enter keys pressed in a JList box.
 */
class ListEnterKeyHandler
	extends KeyAdapter
{
	/**
	 * Constructor.
	 *
	 * @param panel The panel to contain the list box.
	 */
	ListEnterKeyHandler(ParameterValuePanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Handles notification of key press event.
	 *
	 * @param e The event.
	 */
	public void keyPressed(KeyEvent e)
	{
		// Enter confirms the current list choice. Like a double-click, it notifies observers only
		// when the panel input is valid.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			panel.fireValidated();
		}
	}

	private final ParameterValuePanel panel;
}
