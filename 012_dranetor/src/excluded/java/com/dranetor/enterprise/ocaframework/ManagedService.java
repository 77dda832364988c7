package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
  * a value object that represents a corba object (or remote object reference) that is being
  * managed through a ManagedSession and the ServiceMgr.
  *
  * This class implements IManagedService interface so it can be called through its invoke method.
  * When an exception is thrown, isRecoverable will determine whether to invalidate the managed service
  * and try again or to raise the exception to the caller.
  */
class ManagedService implements IManagedService
{
   /** logger */
   private static final ITrace LOG = TraceManager.getTrace("com.dranetor.enterprise.ocaframework.ManagedService");
   
   /** service state is valid (the service is available) */
   private static final int STATE_VALID = 1;

   /** service state is invalid (the service is not locally available, help needed from the server) */
   private static final int STATE_INVALID = 2;

   /** service state is recovering (the service has encountered an exception, but needs to be tried again) */
   private static final int STATE_RECOVERING = 5;

   /** service state is dead (the service is otherwise not usable) */
   private static final int STATE_DEAD = 6;

   /** debug flag */
   static final boolean DEBUG_ENABLED = false;

   /**
    * the default number of retries
    */
   private final static int DEFAULT_RETRIES = 20;

   /** reference to the service manager */
   private ServiceMgr serviceMgr;

   /** the session that this managed service is assoicated with */
   private ManagedSession session;

   /** the service name */
   private String serviceName;

   /** the specification of the server that this service is running on */
   private ServerSpec serverSpec;

   /** the id to be associated with this service */
   private String id;

   /** the stub (or corba reference) to the service */
   private Object stub;

   /** a helper class to aide in exception handling, creation, and release of CORBA objects */
   private IStubHelper helper;

   /** 
    * the state of this service 
    * @see #STATE_RECOVERING 
    * @see #STATE_VALID 
    * @see #STATE_INVALID
    * @see #STATE_DEAD
    */
   private int state;

   /** 
    * if this service is dead, this is the exception the caused it
    */
   private Throwable failure;

   /**
    * initialize this managed service with a service manager, session, service name, server spec, client id and stub helper
    */
   public ManagedService(ServiceMgr serviceMgr, ManagedSession session, String id, String serviceName, ServerSpec serverSpec, IStubHelper helper)
   {
      this.serviceMgr = serviceMgr;
      this.session = session;
      this.serviceName = serviceName;
      this.serverSpec = serverSpec;
      this.helper = helper;
      // New services start invalid, so the first invoke() validates through the session before any
      // call reaches the stub.
      this.state = STATE_INVALID;
      this.id = id;
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getSvc()
    */
   public String getSvc()
   {
      return this.serviceName;
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getSvr()
    */
   public ServerSpec getSvr()
   {
      return this.serverSpec;
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getAPS()
    */
   public String getAPS()
   {
      return this.serverSpec.getAPS();
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getURI()
    */
   public String getURI()
   {
      return this.session.getURI();
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getToken()
    */
   public String getToken()
   {
      return this.session.getSessionKey();
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getID()
    */
   public String getID()
   {
      return this.id;
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#setID(java.lang.String)
    */
   public void setID(String id)
   {
      session.lock();
      try
      {
         // Registration changes only when the id actually differs; the read lock is swapped for
         // the modify lock before the session map is touched.
         if (!this.id.equals(id))
         {
            session.releaseLock();
            session.lockModify();

            // Unregister while the old id is still set: a ServiceKey built from this service
            // includes getID(), so unregistering after the assignment would use the new key.
            session.unregisterService(this);
            this.id = id;
            session.putService(serverSpec, this);
         }
      }
      finally
      {
         session.releaseLock();
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#getHelper()
    */
   public IStubHelper getHelper()
   {
      return this.helper;
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#isDead()
    */
   public boolean isDead()
   {
      session.lock();
      try
      {
         return this.state == STATE_DEAD;
      }
      finally
      {
         session.releaseLock();
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#invoke(java.lang.reflect.Method, java.lang.Object[], java.util.Map)
    */
   public Object invoke(Method method, Object[] args, Map invocationParameters) throws Exception
   {
      int retry = 0;
      boolean invoked = false;
      
      //number of retries
      //20 by default, and can be overridden via invocationParameters
      int retries = DEFAULT_RETRIES;
      
      // A NUM_OF_RETRIES value that is not an Integer is ignored and the default of 20 stays. A
      // negative value makes every exception unrecoverable and allows no extra pass.
      if (invocationParameters.get("NUM_OF_RETRIES") != null)
      {
         try
         {
            retries = ((Integer)invocationParameters.get("NUM_OF_RETRIES")).intValue();
         }
         //if the value is not an int(which is bad) ignore it.
         catch (Throwable e) {}
      }
         

      serviceMgr.initManagedServices();

      do
      {
         try
         {
            // The read lock covers the failover check and the stub call, and the finally below
            // releases it even when the call returns.
            session.lock();
            try {
               // A logon failover is reported as an expired session rather than as a failure of
               // this service.
               session.checkLogonFailover();
            } catch (OCAFrameworkException failover) {
               throw new ManagedExpiredException(failover);
            }

            // Only a valid stub is called; any other state falls through to the recovery and
            // validation steps below.
            if (state == STATE_VALID)
            {
               try 
               {
                  if (LOG.isDebugEnabled()) 
                  {
                     LOG.debug("invoke(): invoking: " + method + ",retries=" + retry);
                     if (args != null) 
                     {
                        for (int i=0; i<args.length;++i)
                        {
                           Object arg = args[i];
                           LOG.debug("invoke(): argument " + i + ":" + arg);
                        }
                     }
                  }
                  invoked = true;
                  return method.invoke(this.stub, args);
               }
               catch (IllegalAccessException e) {
                  // These two exceptions are only logged and the state stays valid, so the next
                  // pass repeats the call and uses up a retry.
                  LOG.info("invoke(): this should never happen", e);
               }
               catch (IllegalArgumentException e) {
                  LOG.info("invoke(): this should never happen", e);
               }
               catch (InvocationTargetException e) {
                  Throwable t = e.getTargetException();
                  // Retries are allowed only while retry < retries. On the last pass the target
                  // exception is rethrown unwrapped, with its own type.
                  if (helper.isRecoverable(t) && (retry < retries))
                  {
                     LOG.warn("invoke(): recoverable exception", t);
                     state = STATE_RECOVERING;
                  }
                  else {
                     LOG.warn("invoke(): Irrecovrable exception", t);
                     if (t instanceof  RuntimeException)
                        throw (RuntimeException) t;
                     else if (t instanceof Exception)
                        throw (Exception) t; 
                     else if (t instanceof Error)
                        throw (Error) t; 
                     else 
                        LOG.assertTrue(false, "invoke(): never will get here");
                  }
               }
            } 
         }
         
         finally { session.releaseLock(); }

         try
         {
            // State changes need the modify lock. The read lock above was released first, so
            // another thread may have changed the state in between.
            session.lockModify();

            //if recovering invalidate
            if (state == STATE_RECOVERING) try
            {
               // Recovering drops the stub and falls straight into the validation step below in
               // the same pass. A failure here marks the service dead, records the cause and
               // removes it from the session.
               if (LOG.isInfoEnabled()) LOG.info("invoke(): Invalidating " + this);
               invalidate();
               state = STATE_INVALID;
            }
            catch (Throwable t) {
               state = STATE_DEAD;
               failure = t;
               LOG.error("invoke(): the service is dead " + this, t);
               session.removeService(this);
            }

            if (state == STATE_INVALID) try
            {
               // This step is also reached by a service that was never validated. On failure the
               // service is dead and its cause is kept for the throw after the loop.
               if (LOG.isInfoEnabled()) LOG.info("invoke(): Validating " + this);
               session.validate(this);
               state = STATE_VALID;
            }
            catch (Throwable t) {
               state = STATE_DEAD;
               failure = t;
               LOG.error("invoke(): the service is dead", t);
               session.removeService(this);
            }
         }
         finally { session.releaseLock(); }

         // The loop goes on while the service is not dead, retries are allowed and retry
         // (post-incremented) < retries. With the default 20 that is at most 21 passes, and a
         // fresh service spends its first pass only on validation. With SERVICE_NO_RETRIES set to
         // TRUE, the loop stops after the first pass that called the stub, and the method then
         // ends with ManagedServiceRetryException.
         boolean isRetryAllowed = true;
         if(invoked && invocationParameters.get("SERVICE_NO_RETRIES") != null)
         {
            if(Boolean.TRUE.equals(invocationParameters.get("SERVICE_NO_RETRIES")))
            {
               isRetryAllowed = false;
            }
         }

         // We do want to throw right away with SERVICE_NO_RETRIES specified
         if ((state != STATE_DEAD) && (isRetryAllowed) && (retry++ < retries))
         {
            continue;
         }

         break;
      } while (true);

      //end of loop. if dead
      if (state == STATE_DEAD) 
         try { 
            // The stored failure is rethrown only to sort it by type: a LogonFailover becomes
            // ManagedExpiredException and anything else is wrapped as fatal. If the service is not
            // dead, the retries ran out and ManagedServiceRetryException follows.
            throw failure;
         } 
      catch (OCAFrameworkException.LogonFailover e) {
         throw new ManagedExpiredException(e);
      }
      catch (Throwable t) {
         throw new IManagedService.ManagedServiceFatalException(t);
      };

      //not dead, but no more retries
      throw new ManagedServiceRetryException();
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return "ManagedService(" + state + "," + serviceName + ", " + serverSpec.getName() + ", " + 
         session.getAPS() + ", " + session.getURI() + ", " + session.getSessionKey() +")"; 
   }

   /**
    * return the session that this service is related to
    */
   ManagedSession getSession()
   {
      return session;
   }
   
   /**
    * sets the stub to nothing and sets the state to invalid
    */
   void invalidate() 
   {
      // The reference is dropped without calling helper.release(); the next validation fetches a
      // new object.
      this.stub = null;
      this.state = STATE_INVALID;
   }
   
   /**
    * set the stub of this object to nothing, set the state to be dead, and set the failure cause
    * 
    * @param t the cause of death
    */
   void fail(Exception t)
   {
      stub = null;
      state = STATE_DEAD;
      // A null cause is replaced with CORBA UNKNOWN, so a dead service always has a failure for
      // invoke() to rethrow.
      failure = (t == null ? new UNKNOWN() : t);
   }

   /*
    * (non-Javadoc)
    * 
    * @see IManagedService#terminate(java.lang.Exception)
    */
   public void terminate(Exception t)
   {
      session.lockModify();
      try
      {
         fail(t);
         session.removeService(this);
      }
      finally
      {
         session.releaseLock();
      }
   }

   /**
    * release the underlying CORBA object, set the stub to nothing
    */
   void release()
   {
      try {
         // Release failures are ignored and the stub is cleared anyway. The state is left
         // unchanged.
         helper.release(stub);
      } catch (Exception ex) {}
      stub = null;
   }

   /**
    * store the name of the service in this object
    */
   void setServiceName(String serviceName)
   {
      this.serviceName = serviceName;
   } 

   /**
    * store the server spec in this object
    */
   void setServerSpec(ServerSpec serverSpec)
   {
      this.serverSpec = serverSpec;
   } 

   /**
    * validate this managed service.  use the helper to retrieve the corba object and narrow it to the stub.
    */
   void validate() throws OCAFrameworkException
   {
      // Precondition: the state must be invalid. The object is looked up by service name, server
      // spec, session URI and session token.
      LOG.assertTrue(state == STATE_INVALID, "validate(): must be invald to be validated");
      try
      {
         com.dranetor.thirdparty.org.omg.CORBA.Object obj = helper.getService(serviceName, this.serverSpec, getURI(), getToken());
         // A lookup that returns null is reported as ServiceNotFound naming the server.
         if (obj == null)
            throw new OCAFrameworkException.ServiceNotFound(serviceName, serverSpec.getName());
         this.stub = helper.narrow(obj);
         this.state = STATE_VALID;
      }
      catch (SystemException ex) {
         LOG.warn("validate(): failed to narrow object", ex);
         throw new OCAFrameworkException.CommunicationError(this.serverSpec.getName(), ex);
      }
   }
}
