package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles the Enter keypress event in a JRadioButton.
 */
class RadioEnterKeyHandler
	extends KeyAdapter
{
	/**
	 * Constructor.
	 *
	 * @param panel The panel to contain the radio button.
	 */
	RadioEnterKeyHandler(ParameterValuePanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Handles the keyPress event.
	 *
	 * @param e The event.
	 */
	public void keyPressed(KeyEvent e)
	{
		// Enter confirms the current radio choice. Observers are notified only when the panel
		// input is valid.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			panel.fireValidated();
		}
	}

	private final ParameterValuePanel panel;
}
