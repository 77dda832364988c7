/*
 * Holds policy identifier strings; currently only the one that names the no-retries policy.
 */
package com.dranetor.enterprise.ocaframework;

public class PolicyIDs
{

	public static final String NO_RETRIES="SERVICE_NO_RETRIES";

}
