/*
 * Wraps a remote service stub so that reflective calls made through invoke go through a session
 * lock, a failover check and a cycle of validate, call and recover. The proxy holds a state
 * number: 1 is valid, 2 invalid, 5 recovering and 6 dead. invoke calls the stub while state is 1,
 * moves it to 5 on a recoverable failure, resets it to 2 and asks the session to validate it back
 * to 1, all under the session's locks. A failed reset or validation marks the proxy dead, asks the
 * session to remove it and records the cause, which invoke later wraps for the caller.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

class ManagedServiceProxy
   implements IManagedService
{

   private ServiceMgr owner;
   private ServiceSession session;
   private String serviceName;
   private ServerSpec serverSpec;
   private String serviceId;
   /**
    * Narrowed remote object set by validate2; it is null after reset, markFailed and releaseStub,
    * and is only called while state is 1.
    */
   private Object stub;
   private IStubHelper stubHelper;
   private int state;
   /**
    * Cause kept for a dead proxy, rethrown and wrapped by invoke once its loop ends.
    */
   private Throwable lastFailure;
   /**
    * Values of state; the methods below use the literal numbers rather than these names.
    */
   private static final int VALID = 1;
   private static final int INVALID = 2;
   private static final int RECOVERING = 5;
   private static final int DEAD = 6;
   /**
    * Matches the literal 20 in invoke's loop condition.
    */
   private static final int MAX_RETRY_ATTEMPTS = 20;
   static final boolean ENABLED = false;
   private static final Logger2 logger;
   private boolean failureInjected;

   // Randomly simulates a communication failure, skipping the call right after one was injected.
   private void injectFailure()
      throws InvocationTargetException

   {
      if(!this.failureInjected)
      {
         if(Math.random() > 0.90000000000000002D)
         {
            this.failureInjected = true;
            throw new InvocationTargetException(new COMM_FAILURE());
         }
         if(Math.random() > 0.90000000000000002D)
         {
            this.failureInjected = true;
            throw new InvocationTargetException(new OBJECT_NOT_EXIST());
         }
      }
      this.failureInjected = false;
   }

   /**
    * New proxies start invalid (2) with no stub, so the first invoke must validate before it can
    * call anything.
    */
   public ManagedServiceProxy(ServiceMgr owner, ServiceSession session, String id, String serviceName, ServerSpec serverSpec, IStubHelper stubHelper)

   {
      this.failureInjected = false;
      this.owner = owner;
      this.session = session;
      this.serviceName = serviceName;
      this.serverSpec = serverSpec;
      this.stubHelper = stubHelper;
      this.state = 2;
      this.serviceId = id;
   }

   public String getSvc()

   {
      return this.serviceName;
   }

   public ServerSpec getSvr()

   {
      return this.serverSpec;
   }

   public String getAPS()

   {
      return this.serverSpec.getAPS();
   }

   public String getURI()

   {
      return this.session.getURI();
   }

   /**
    * Returns the session's cluster value, which validate2 passes to the stub helper as the token
    * argument.
    */
   public String getToken()

   {
      return this.session.getCluster();
   }

   public String getID()

   {
      return this.serviceId;
   }

   public IStubHelper getHelper()

   {
      return this.stubHelper;
   }

   /**
    * Each pass of the loop first runs under the session lock and calls the stub only when state is
    * 1. It then takes the modify lock, resets a recovering proxy and revalidates an invalid one.
    * Example: on a fresh proxy the first pass only validates (2 to 1) and the second pass makes
    * the call. retry++ < 20 is true for retry 0 through 19, so the body runs at most 21 times
    * before a ManagedServiceRetryException; a dead state ends the loop early with the recorded
    * cause.
    */
   public Object invoke(Method method, Object args[], Map env)
      throws Exception

   {
      int retry = 0;
      boolean called = false;

      // Asks the owner to purge its managed services on every call, before any lock is taken.
      this.owner.purgeManagedServices();
      boolean loop;
      do
      {
         try
         {

            this.session.acquireLock();
            try
            {
               // A failover detected on the session reaches the caller as ManagedExpiredException
               // without changing this proxy's state.
               this.session.checkFailover();
            }
            catch(OCAFrameworkException e)
            {
               throw new ManagedExpiredException(e);
            }

            if(this.state == 1)
            {

               if(ManagedServiceProxy.logger.isDebugEnabled())
               {
                  ManagedServiceProxy.logger.debug("invoke(): invoking: " + method);
                  if(args != null)
                  {
                     for(int i = 0; i < args.length; i++)
                     {
                        Object arg = args[i];

                        ManagedServiceProxy.logger.trace("invoke(): argument " + i + ":" + arg);
                     }

                  }
               }



               // called is set before the call, so it stays true even when the stub throws.
               called = true;
               return method.invoke(this.stub, args);
            }
         }

         catch(IllegalAccessException e)
         {
            // These reflection errors are logged and the loop goes on with state unchanged.
            ManagedServiceProxy.logger.unexpected("invoke(): this should never happen", e);
         }

         catch(IllegalArgumentException e)
         {
            ManagedServiceProxy.logger.unexpected("invoke(): this should never happen", e);
         }

         catch(InvocationTargetException e)
         {
            Throwable cause = e.getTargetException();
            // The helper decides which failures start recovery; the others reach the caller
            // unwrapped, as the original checked exception, runtime exception or error.
            if(this.stubHelper.isRecoverable(cause))
            {
               ManagedServiceProxy.logger.info("invoke(): recoverable exception", cause);

               // Recovery itself waits for the modify lock in the second half of this pass.
               this.state = 5;
            } else
            {

               ManagedServiceProxy.logger.info("invoke(): Irrecovrable exception", cause);
               if(cause instanceof RuntimeException)
               {
                  throw (RuntimeException)cause;
               }
               if(cause instanceof Exception)
               {
                  throw (Exception)cause;
               }
               if(cause instanceof Error)
               {
                  throw (Error)cause;
               } else
               {
                  ManagedServiceProxy.logger.assertTrue(false, "invoke(): never will get here");
               }
            }

         }

         finally
         {
            // Runs on every path out of the try, including the return, so the session lock is
            // released before the result reaches the caller.
            this.session.releaseLock3();
         }

         try
         {
            // State changes for recovery and validation happen under this lock.
            this.session.acquireModifyLock();

            if(this.state == 5)
            {


               try
               {
                  if(ManagedServiceProxy.logger.isTraceEnabled())
                  {
                     ManagedServiceProxy.logger.trace("invoke(): Invalidating " + this);
                  }
                  // Discards the stub; a throw here ends the proxy as dead.
                  reset();
                  this.state = 2;
               }

               catch(Throwable t)
               {
                  this.state = 6;
                  this.lastFailure = t;
                  ManagedServiceProxy.logger.error("invoke(): the service is dead " + this, t);

                  // The session is asked to remove the dead proxy, and the loop condition then
                  // sees state 6 and stops.
                  this.session.remove3(this);
               }
            }


            // Checked after the reset, so a recovered proxy is revalidated in the same pass.
            if(this.state == 2)
            {


               try
               {
                  if(ManagedServiceProxy.logger.isTraceEnabled())
                  {
                     ManagedServiceProxy.logger.trace("invoke(): Validating " + this);
                  }
                  this.session.validate(this);
                  this.state = 1;
               }

               catch(Throwable t)
               {
                  this.state = 6;
                  this.lastFailure = t;
                  ManagedServiceProxy.logger.error("invoke(): the service is dead", t);

                  this.session.remove3(this);
               }
            }
         }

         finally
         {
            this.session.releaseLock3();
         }
         // Retrying stops only when env maps SERVICE_NO_RETRIES to Boolean.TRUE and the stub has
         // been called once. Any other value, such as the String "true", keeps retrying. env must
         // not be null.
         if(env.get("SERVICE_NO_RETRIES") == null || !Boolean.TRUE.equals(env.get("SERVICE_NO_RETRIES")) || !called)
         {
            loop = true;
         } else
         {
            // With no-retries set, a recoverable failure is still reset and revalidated in that
            // pass; then the loop stops and ManagedServiceRetryException is thrown.
            loop = false;
         }

      } while(this.state != 6 && loop && retry++ < 20);

      if(this.state == 6)
      {
         try
         {
            // Rethrowing inside the try lets the catches sort the cause: a logon failover becomes
            // ManagedExpiredException, anything else ManagedServiceFatalException.
            throw this.lastFailure;
         }
         catch(OCAFrameworkException.LogonFailover f)
         {
            throw new ManagedExpiredException(f);
         }
         catch(Throwable t)
         {
            throw new ManagedServiceFatalException(t);
         }

      } else
      {
         throw new ManagedServiceRetryException();
      }
   }

   public String toString()

   {
      return "ManagedService(" + this.state + "," + this.serviceName + ", " + this.serverSpec.getName() + ", " + this.session.getAPS() + ", " + this.session.getURI() + ", " + this.session.getCluster() + ")";
   }

   ServiceSession getSession()

   {
      return this.session;
   }

   /**
    * Drops the stub without releasing it through the helper; releaseStub does that.
    */
   void reset()

   {

      this.stub = null;
      this.state = 2;
   }

   void markFailed(Exception e)

   {
      this.stub = null;
      this.state = 6;
      // A null cause is replaced by UNKNOWN, so invoke has a concrete failure to rethrow and wrap.
      this.lastFailure = e != null ? e : new UNKNOWN();
   }

   /**
    * Any error from the helper's release is ignored, and the stub is cleared either way.
    */
   void releaseStub()

   {
      try
      {
         this.stubHelper.release(this.stub);
      }
      catch(Exception e) { }

      this.stub = null;
   }

   void setSvc(String svc)

   {
      this.serviceName = svc;
   }

   void setSvr(ServerSpec svr)

   {
      this.serverSpec = svr;
   }

   /**
    * Requires state 2. It looks the service up through the helper by name, server, session URI and
    * cluster token, narrows it and marks the proxy valid. A null lookup becomes ServiceNotFound
    * and a CORBA system error becomes CommunicationError; both leave state at 2.
    */
   void validate2()
      throws OCAFrameworkException

   {
      logger.assertTrue(this.state == 2, "validate(): must be invald to be validated");
      try
      {

         com.dranetor.thirdparty.org.omg.CORBA.Object obj = this.stubHelper.getService(this.serviceName, this.serverSpec, this.getURI(), this.getToken());

         if(obj == null)
         {
            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceNotFound(this.serviceName, this.serverSpec.getName());
         }

         this.stub = this.stubHelper.narrow(obj);

         this.state = 1;
      }
      catch(SystemException e)
      {

         logger.info("validate(): failed to narrow object", e);

         throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.CommunicationError(this.serverSpec.getName(), e);
      }
   }

   static 
   {
      logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ManagedService");
   }



}
