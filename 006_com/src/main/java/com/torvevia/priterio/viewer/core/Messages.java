package com.torvevia.priterio.viewer.core;

import java.text.MessageFormat;

/**
 * Fills the {0}, {1}, ... places of a message pattern.
 */
public class Messages
{
	public static String format( String pattern, String[] args )
	{
		return MessageFormat.format( pattern, (Object[])args );
	}
}
