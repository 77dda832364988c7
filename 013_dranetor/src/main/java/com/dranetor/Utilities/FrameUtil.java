package com.dranetor.Utilities;

import java.awt.Component;
import java.awt.Frame;

/**
 * Finds the frame that holds a component, for use as the owner of a dialog.
 */
public class FrameUtil {
	/**
	 * @return the component itself if it is a frame, else its nearest enclosing frame, or null if
	 *         it is in none.
	 */
	public static Frame getFrame(Component component) {
		Component c = component;
		while (c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		return (Frame) c;
	}
}
