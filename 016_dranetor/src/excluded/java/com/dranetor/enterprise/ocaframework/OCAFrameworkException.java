/*
 * Base exception for framework failures: each nested subclass packs its constructor strings into
 * the parameter array given to AbstractException, along with an optional cause.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.exception.AbstractException;

public class OCAFrameworkException extends AbstractException
{
   public OCAFrameworkException(String[] params,Exception cause)
   {
      super(params, cause);
   }

   public static class NotFoundInDirectory extends OCAFrameworkException
   {
      public NotFoundInDirectory(String param, Exception cause)
      {
         super(new String[]{param}, cause);
      }
   }

   public static class LogonFailover extends OCAFrameworkException
   {
      public LogonFailover(String param, Exception cause)
      {
         super(new String[]{param}, cause);
      }
   }

   public static class ServerError extends OCAFrameworkException
   {
      public ServerError(String param, Exception cause)
      {
         super(new String[]{param}, cause);
      }
   }

   public static class ServiceListing extends OCAFrameworkException
   {
      /**
       * Only aps and svr become message parameters; baseName is accepted but not included.
       */
      public ServiceListing(String aps, String svr, String baseName, Exception e)
      {
         super(new String[] { aps, svr}, e);
      }
   }

   public static class InvalidCMSPort extends OCAFrameworkException
   {
      public InvalidCMSPort(String param, Exception cause)
      {
         super(new String[]{param}, cause);
      }
   }

   public static class ClusterDown extends OCAFrameworkException
   {
      /**
       * Has no cause, only the parameter.
       */
      public ClusterDown(String param)
      {
         super(new String[]{param}, null);
      }
   }

   public static class CMSSocket extends OCAFrameworkException
   {
      public CMSSocket(String param,Exception cause)
      {
         super(new String[]{param}, cause);
      }
   }

   public static class CMSNotUnique extends OCAFrameworkException
   {
      /**
       * Has no parameters and no cause.
       */
      public CMSNotUnique()
      {
         super(new String[]{}, null);
      }
   }

   public static class AllServersDown extends OCAFrameworkException
   {
      /**
       * Unlike ServiceListing, this one includes baseName as a third parameter.
       */
      public AllServersDown(String aps,String svr,String baseName,Exception e)
      {
         super(new String[]{aps,svr,baseName}, e);
      }
   }

   public static class CommunicationError extends OCAFrameworkException
   {
      public CommunicationError(String param,Exception cause)
      {
         super(new String[]{param}, cause);
      }
   }

   public static class ServerGroupNotFound extends OCAFrameworkException
   {
      public ServerGroupNotFound(String kind,String group, Exception e)
      {
         super(new String[]{kind,group}, e);
      }

   }

   public static class ServiceNotFound extends OCAFrameworkException
   {
      public ServiceNotFound(String aps,String svc)
      {
         super(new String[]{aps,svc}, null);
      }
   }

public static class ServiceConnection extends OCAFrameworkException
   {
      /**
       * The token is accepted but not placed in the parameters; only svc, svr and baseName are
       * used.
       */
      public ServiceConnection(String svc,String svr, String baseName, String token, Exception e)
      {
         super(new String[]{svc,svr,baseName}, e);
      }

      public ServiceConnection(String svc,String svr,String baseName,String token)
      {
         super(new String[]{svc,svr,baseName}, null);
      }
   }
}
