/*
 * Callback interface that receives a changed int value.
 */
package com.dranetor.Utilities;

public interface IntValueListener {
	public void valueChanged(int value);
}
