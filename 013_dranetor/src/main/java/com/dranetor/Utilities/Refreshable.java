package com.dranetor.Utilities;

/**
 * Objects that can be refreshed
 */
public interface Refreshable {
	public void refresh();
}
