package com.dranetor.Utilities;

/**
 * An object that can order itself against another, for Sorter.
 */
public interface Orderable
{
	/**
	 * Negative if this object sorts before the other, zero if equal, positive if after.
	 */
	int compareWith(Object other);
}
