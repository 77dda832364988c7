/*
 * Integer codes for event types, from USER at 0 to BW at 4.
 */
package com.dranetor.sdk.plugin.desktop.event;

public interface CeEvents
{
	public static final int USER = 0;
	public static final int FILE = 1;
	public static final int SCHEDULE = 2;
	public static final int NOTIFICATION = 3;
	public static final int BW = 4;
}
