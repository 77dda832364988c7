package com.dranetor.enterprise.ocaframework;

import java.util.Locale;

/**
 * Interface to a service. A service provides one or more
 * IDL interface.  
 */
public interface IManagedService extends IProxyHandler
{
	String NO_ID = "NO_ID";
	String LB_ID = "LB_ID";
	String NEW_ID = "NEW_ID";
	
	/**
	 * 
	 * @return the service name
	 */
	String getSvc();
	
	/**
	 * 	get ServerSpec being using. ONLY for framework level internal
	 * 
	 * @return the server spec
	 */
	ServerSpec getSvr();
	
	/**
	 * Get the APS name
	 * @return APS name
	 */
	String getAPS();
	
	/**
	 * Get the service URI
	 * Use <code>OcaURI.fromString(...)</code> to decompose the URI
	 * @return the service URI
	 */
	String getURI();
	
	/**
	 * Get the servers unique identifier.
	 * @return the servers uid
	 */
	String getID();
	
	/**
	 * Get the service's cookie.
	 * @return the service cookie
	 */
	String getCookie();	
	
	/**
	 * Update the cookie
	 * ONLY FOR FRAMEWORK INTERNAL
	 */
	void setCookie(String newCookie);
	
	/**
	 * Set the servers unique identifier
 	 * ONLY FOR FRAMEWORK INTERNAL
	 * @param id the uid to set
	 */
	void setID(String id);
	
    /**
     * Create a token that identifies this service instance
     * @return the service token
     */
    String getToken();
    
    /**
     * The session key agreed at logon (the secret that session calls encrypt with); shared by
     * every service of the same session.
     * @return the key, or null before the logon has set one
     */
    byte[] getKey();

    /**
     * Sets the session key agreed at logon for every service of this session.
     */
    void setKey(byte[] key);

    /**
     * Get the helper used by this service
     */
    IStubHelper getHelper();
    
    /**
     * Is this service dead
     * @return <code>true</code> if this service buddy is dead.
     * 		<code>false</code> if this service buddy is not known 
     * 		to be dead.
     */
    boolean isDead();
    
    /**
     * Terminate this service buddy
     */
    
    void terminate(Exception forcedException);

    /**
	 * helper factory 
	 */
	public interface IHelperFactory {
	public IStubHelper makeHelper();
    }
    /**
	 * helper interface
	 */
	public interface IStubHelper
    {
        Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj);
        
        void release(Object stub);
        
        com.dranetor.thirdparty.org.omg.CORBA.Object	getService(String svcName,
                ServerSpec svr,
                String locator,
                String cookie)
        				throws OCAFrameworkException;
        
        boolean isRecoverable(Throwable ex);
        
        boolean isStateful(); 
    } 
    
    public interface IStubHelperEx extends IStubHelper {
        void expire(Object service);
    }

    /**
     * An exception that wraps a fatal error.
     */
    class ManagedServiceFatalException extends RuntimeException {
        /**
         * The cause is kept only for the message. It is not passed to RuntimeException, so
         * getCause() returns null.
         */
        private Throwable m_cause = null;
        
        ManagedServiceFatalException(Throwable cause) {
            m_cause = cause;
        }
        
        public String getMessage() {
              return "FatalException occured. The cause was : " + m_cause;
        }
    }
    
    /**
     * Carries no message and no cause.
     */
    class ManagedServiceRetryException extends RuntimeException {
        /**
         * Constructor
         */
        ManagedServiceRetryException() {
            // no op
        }
        
    }
    
    class ManagedExpiredException extends RuntimeException {
        private Throwable m_cause = null;
        
        /**
         * Both getMessage methods cast m_cause back to OCAFrameworkException. A null cause makes
         * them throw NullPointerException.
         */
        public ManagedExpiredException(OCAFrameworkException cause)
        {
            m_cause = cause;
        }
        
        /**
         * This overload returns the cause's message for the given locale. getMessage() below uses
         * the default locale.
         */
        public String getMessage(Locale locale)
        {
            return ((OCAFrameworkException)m_cause).getMessage(locale);
        }
        public String getMessage()
        {
            return ((OCAFrameworkException)m_cause).getMessage(java.util.Locale.getDefault());
        }
    }
}
