package com.dranetor.Utilities;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Sets the mouse cursor of a component.
 */
public class CursorUtil
{
	/**
	 * @param cursorType one of the Cursor type constants, such as Cursor.DEFAULT_CURSOR
	 */
	public static void setCursor(Component component, int cursorType)
	{
		component.setCursor(Cursor.getPredefinedCursor(cursorType));
	}
}
