package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the doubleclick event in a JRadioButton.
 */
class RadioDoubleClickHandler
	extends MouseAdapter
{
	/**
	 * Constructor.
	 *
	 * @param panel The panel to contain the radio button.
	 */
	RadioDoubleClickHandler(ParameterValuePanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Handles the mouseClicked event.
	 *
	 * @param e The event.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// A click count of exactly 2 confirms. The first click has already selected the radio
		// through its action listener.
		if (e.getClickCount() == 2)
		{
			panel.fireValidated();
		}
	}

	private final ParameterValuePanel panel;
}
