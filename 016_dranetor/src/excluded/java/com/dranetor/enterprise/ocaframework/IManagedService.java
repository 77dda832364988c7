/*
 * Describes a service proxy tied to a service name, server spec, APS, URI, id and token, which
 * dispatches calls through the inherited invoke. Its IStubHelper adapts raw CORBA objects: it
 * narrows, releases and refetches them and decides whether a failure may be retried. The nested
 * runtime exceptions distinguish fatal, retry and expired-session outcomes.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Locale;

public interface IManagedService extends IProxyHandler
{
   /**
    * Constant id string returned by getID-style lookups when a proxy has no specific id.
    */
   public static final String NO_ID="NO_ID";

   public String getSvc();
   public ServerSpec getSvr();
   public String getAPS();
   public String getURI();
   public String getID();
   public String getToken();
   public IStubHelper getHelper();

   public interface IHelperFactory
   {
      IManagedService.IStubHelper makeHelper();
   }

   /**
    * narrow turns a raw CORBA object into the typed stub, getService fetches a fresh object, and
    * isRecoverable decides whether a thrown failure is worth retrying.
    */
   public interface IStubHelper
   {
      Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj);
      void release(Object obj);
      com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc ,ServerSpec svr,String uri,String token) throws OCAFrameworkException;
      boolean isRecoverable(Throwable t);
      boolean isStateful();
   }

   /**
    * The cause is kept in this class's own field and never passed to RuntimeException, so
    * getCause() returns null; it appears only in the message text.
    */
   public class ManagedServiceFatalException extends RuntimeException
   {
      private Throwable cause;

      ManagedServiceFatalException(Throwable cause)
      {
         this.cause=cause;
      }

      public String getMessage()
      {
         return "FatalException occured. The cause was : " + this.cause;
      }
   }

   /**
    * Carries no message or cause; only its type conveys the retry outcome.
    */
   public class ManagedServiceRetryException extends RuntimeException
   {
      ManagedServiceRetryException()
      {
      }
   }

   /**
    * Both getMessage variants delegate to the wrapped OCAFrameworkException; the casts hold
    * because the constructor only accepts that type.
    */
   public class ManagedExpiredException extends RuntimeException
   {
      private Throwable cause;

      public ManagedExpiredException(OCAFrameworkException cause)
      {
         this.cause=cause;
      }

      public String getMessage(Locale locale)
      {
         return ((OCAFrameworkException) this.cause).getMessage(locale);
      }

      @Override
      public String getMessage()
      {
         return ((OCAFrameworkException) this.cause).getMessage(Locale.getDefault());
      }
   }
}
