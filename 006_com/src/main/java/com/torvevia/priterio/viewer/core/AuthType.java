package com.torvevia.priterio.viewer.core;

/**
 * A way of authenticating at the APS server, named as the server names it.
 */
public class AuthType
{
	private String name;

	public AuthType( String name )
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
