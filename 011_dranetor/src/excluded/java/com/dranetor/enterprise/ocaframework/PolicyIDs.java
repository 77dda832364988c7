/*
 * String keys for service retry policies.
 */
package com.dranetor.enterprise.ocaframework;

public class PolicyIDs
{
    public static final String NO_RETRIES = "SERVICE_NO_RETRIES";
    public static final String NUM_OF_RETRIES = "NUM_OF_RETRIES";
}
