package com.dranetor.enterprise.ocaframework;

/**
 * Available policy identifiers.
 */
public class PolicyIDs {
    
	/** 
	 * If this policy exists and has a PropertyValue of type Boolean and with value true, then for the associated 
	 * service, call_apm() will NOT attempt to retry the call if the server throws a 
	 * RetryableException or TransientException.
	 */
	public static final String NO_RETRIES = "SERVICE_NO_RETRIES";
	
	/** 
	 * If this policy exists and has a PropertyValue of type Long, then it indicates the number of times
	 * that call_apm() should attempt to retry the call if the server throws a
	 * RetryableException or TransientException.
	 * Note: It is expected that NUM_OF_RETRIES will just contain an integer, which is the number of retries,
	 * not including the initial attempt.
	 */
    public static final String NUM_OF_RETRIES = "NUM_OF_RETRIES";

	/** 
	 * If this policy exists and has a PropertyValue of type Integer, then it indicates the number of seconds that will transpire
	 * between retry attempts when call_apm() encounters a RetryableException or TransientException.
	 */
    public static final String WAIT_SECONDS_BETWEEN_RETRIES = "WAIT_SECONDS_BETWEEN_RETRIES";

}
