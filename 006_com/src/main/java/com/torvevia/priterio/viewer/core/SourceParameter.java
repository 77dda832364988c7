package com.torvevia.priterio.viewer.core;

/**
 * The URL parameter that names the source a report should use ("gf", as the channel sends it back).
 */
class SourceParameter
{
	public static final String NAME = "gf";

	/** the parameter name, ignoring case */
	public static boolean matches( String name )
	{
		return NAME.equalsIgnoreCase( name );
	}
}
