/*
 * Declares a service handle that is reached through IProxyHandler.invoke. It gives the service
 * name, server spec, APS, URI, ID, token, stub helper and dead state, and offers terminate. Nested
 * runtime exceptions wrap fatal, retry and expiry failures. IHelperFactory makes IStubHelper
 * objects, which narrow and release CORBA stubs, fetch services, judge whether a failure is
 * recoverable and report whether they are stateful.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Locale;

public interface IManagedService extends IProxyHandler
{
    public static final String NO_ID = "NO_ID";
    public static final String LB_ID = "LB_ID";
    public static final String NEW_ID = "NEW_ID";
    
    String getSvc();
    
    ServerSpec getSvr();
    
    String getAPS();
    
    String getURI();
    
    String getID();
    
    void setID(final String p0);
    
    String getToken();
    
    IStubHelper getHelper();
    
    boolean isDead();
    
    void terminate(final Exception p0);
    
    class ManagedServiceFatalException extends RuntimeException
    {
        private Throwable cause;
        
        /**
         * The cause is kept only in its own field, so getMessage embeds its text while the
         * inherited getCause returns null.
         */
        ManagedServiceFatalException(final Throwable cause) {
            this.cause = cause;
        }
        
        public String getMessage() {
            return new StringBuffer().append("FatalException occured. The cause was : ").append(this.cause).toString();
        }
    }
    
    class ManagedServiceRetryException extends RuntimeException
    {
        ManagedServiceRetryException() {
        }
    }
    
    class ManagedExpiredException extends RuntimeException
    {
        private Throwable cause;
        
        /**
         * Holds an OCAFrameworkException; both getMessage forms delegate to it, the no-argument
         * form using the default locale.
         */
        public ManagedExpiredException(final OCAFrameworkException e) {
            this.cause = e;
        }
        
        public String getMessage(final Locale locale) {
            return ((OCAFrameworkException)this.cause).getMessage(locale);
        }
        
        public String getMessage() {
            return ((OCAFrameworkException)this.cause).getMessage(Locale.getDefault());
        }
    }
    
    public interface IHelperFactory
    {
        IStubHelper makeHelper();
    }
    
    public interface IStubHelper
    {
        Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object p0);
        
        void release(final Object p0);
        
        com.dranetor.thirdparty.org.omg.CORBA.Object getService(final String p0, final ServerSpec p1, final String p2, final String p3) throws OCAFrameworkException;
        
        boolean isRecoverable(final Throwable p0);
        
        boolean isStateful();
    }
}
