/*
 * Manages CORBA access to servers: the constructor configures and starts the ORB, then builds the
 * managed-service registry and the factory manager that resolves server factories. Service name
 * lists per server are fetched once from the server's factory and its OCAAdministrator service,
 * then cached sorted in two maps keyed by server name and guarded by one read/write ServiceLock.
 * getUnmanagedService checks a name against those caches, then creates the service through the
 * factory, refreshing the factory and retrying on transient failures. Serialization writes a
 * prebuilt replacement object instead of the manager.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.ServiceLock;
import com.dranetor.celib.lock.ServiceLockImpl;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class ServiceMgr
   implements IServiceMgr, Serializable
{

   private ORB orb;
   /**
    * Server name to sorted array of service names from the factory; the sort lets hasService use a
    * binary search.
    */
   private Map regularServices;
   /**
    * Server name to sorted admin service names; there is no entry for servers without
    * OCAAdministrator.
    */
   private Map adminServices;
   private ManagedServiceManager managedServices;
   private ServiceLock lock;
   /**
    * Built once in the constructor from the factory manager's serial state and returned by
    * writeReplace.
    */
   private Object serializedForm;
   /**
    * Used as the literal 2 in getUnmanagedService's retry loop.
    */
   private static final int RETRY_LIMIT = 2;
   private ServiceFactoryManager factoryManager;
   private static final Logger2 logger;

   // Randomly raises a transient CORBA failure to exercise the retry path.
   private void maybeThrowTransient()

   {
      if(Math.random() > 0.90000000000000002D)
      {
         throw new TRANSIENT();
      } else
      {
         return;
      }
   }

   ServiceMgr()

   {
      logger.debug("enter: ServiceMgr()");

      // System.getProperties returns the live JVM properties, so these settings are visible to the
      // whole process, not just to this ORB.
      Properties props = System.getProperties();

      props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORB");

      props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");

      props.put("ooc.iiop.numeric", "true");


      // Only an explicit value other than threaded (in any case) selects blocking; an unset
      // property defaults to threaded.
      if((props.getProperty("crystal.enterprise.orb.threadmodel", "threaded").equalsIgnoreCase("threaded")))
      {
         props.put("ooc.orb.conc_model", "threaded");
      } else
      {
         props.put("ooc.orb.conc_model", "blocking");
      }

      props.put("ooc.orb.oa.conc_model", "thread_per_request");

      props.put("ooc.orb.default_wcs", "ISO/IEC 10646-1");

      // An explicit port setting overrides the ORB listen port.
      if(props.getProperty("crystal.enterprise.orb.port") != null)
      {
         props.setProperty("ooc.iiop.port", props.getProperty("crystal.enterprise.orb.port"));
      }

      try
      {
         this.orb = ORBHelper.init(new String[]{}, props);
      }
      catch(Exception e)
      {
         logger.error("Failed to initiaize ORB, program terminates! This is most likely caused by the class path or class loader problem.", e);

         // Only the message is carried over; the caller gets an unchecked failure and no manager
         // is created.
         throw  new RuntimeException(e.getMessage());
      }

      this.regularServices = new HashMap();
      this.adminServices = new HashMap();
      this.managedServices = new ManagedServiceManager(this);
      this.lock = new ServiceLockImpl();
      this.factoryManager = new ServiceFactoryManager(this);
      // Must follow the factory manager's creation because it reads that manager's state.
      this.serializedForm = new SerializableServiceMgr(this.factoryManager.getSerialState());
      logger.debug("exit: ServiceMgr()");

   }

   public void flushServer(ServerSpec svr)

   {
      this.factoryManager.flushServer(svr);
   }

   public IManagedService getManagedService(String token, String uri, ServerSpec svr, String svc, String id, IManagedService.IHelperFactory factory)
      throws OCAFrameworkException

   {
      return this.managedServices.getSession(token, uri, svr, svc, id, factory);
   }

   public void removeManagedService(String token, String uri, ServerSpec svr, String id)
      throws OCAFrameworkException

   {
      this.managedServices.removeService(token, uri, svr, id);
   }

   public ORB getORB()

   {
      return this.orb;
   }

   public OSCAFactory getOSCAFactory(String uri, ServerSpec svr)
      throws OCAFrameworkException

   {
      // Each call resolves the IOR string again and turns it into a narrowed factory reference.
      OSCAFactory ret = OSCAFactoryHelper.narrow(this.orb.string_to_object(getOSCAFactoryIOR(svr, uri)));

      return ret;
   }



   public String getOSCAFactoryIOR(ServerSpec svr, String uri)
      throws OCAFrameworkException

   {
      if(ServiceMgr.logger.isDebugEnabled())
      {
         ServiceMgr.logger.debug("getOSCAFactoryIOR(): spec=" + svr + ",uri=" + uri);
      }


      String ret = this.factoryManager.getFactoryIOR(svr, uri);

      return ret;
   }

   /**
    * Fills the caches first, then copies under the read lock, regular names followed by admin
    * names. Example: 3 regular and 2 admin names give a 5-element array with the admin names at
    * indices 3 and 4. With adminOnly the regular part is empty, though loadAdminServices can still
    * fill the regular cache through hasService.
    */
   public String[] getServiceNames(ServerSpec svr, String uri, boolean adminOnly)
      throws OCAFrameworkException

   {
      if(!adminOnly)
      {
         loadRegularServices(svr, uri);
      }
      loadAdminServices(svr, uri);

      acquireReadLock();
      try
      {
         String names[] = new String[0];
         if(!adminOnly)
         {
            names = (String[])this.regularServices.get(svr.getName());
            ServiceMgr.logger.assertNotNull(names, "regular");
         }
         String adminNames[] = (String[])this.adminServices.get(svr.getName());
         // Servers without OCAAdministrator never get an admin entry, so null means there are no
         // admin names.
         if(adminNames == null)
         {
            adminNames = new String[0];
         }
         ServiceMgr.logger.assertNotNull(adminNames, "admin");
         String result[] = new String[names.length + adminNames.length];
         System.arraycopy(names, 0, result, 0, names.length);
         System.arraycopy(adminNames, 0, result, names.length, adminNames.length);

         return  result;
      }

      finally
      {
         releaseLock2();
      }
   }

   /**
    * Returns null, after a warning, when the name is not in the server's cached list or no factory
    * is found.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(String name, ServerSpec svr, String uri)
      throws OCAFrameworkException

   {
      if(ServiceMgr.logger.isDebugEnabled())
      {
         ServiceMgr.logger.debug("getUnmanagedService(): svc=" + name + ",spec=" + svr + ",uri=" + uri);
      }


      com.dranetor.thirdparty.org.omg.CORBA.Object stub = null;
      OSCAFactoryOperations factory = null;

      String session = "";
      // Only aps servers get the URI as session id; others use an empty one.
      if(svr.getKind().equals("aps"))
      {
         session = uri;
      } else
      {
         session = "";
      }

      try
      {
         factory = getOSCAFactory(uri, svr);
         if(hasService(name, svr, uri))
         {
            if(factory != null)
            {
               stub = factory.newService(name, session);
            }
         } else
         {
            ServiceMgr.logger.warn("getUnmanagedService(): service not found, svc=" + name + ",spec=" + svr + ",session=" + session);
         }



         if(stub == null)
         {
            ServiceMgr.logger.warn("getUnmanagedService(): stub is null!, svc=" + name + ",spec=" + svr + ",uri=" + uri);
         }


         return  stub;
      }

      catch(connection_failure cf)
      {

         ServiceMgr.logger.info("getUnmanagedService(): svc=" + name + ",spec=" + svr + ",uri=" + uri, cf);

         // Connection failures are not retried; the server is marked in the factory manager and
         // the error is wrapped.
         refreshFactory(svr, uri);


         throw new OCAFrameworkException.ServiceConnection(name, svr.getName(), svr.getAPS(), uri, cf);
      }

      catch(TRANSIENT e)
      {

         ServiceMgr.logger.info("getUnmanagedService(): svc=" + name + ",spec=" + svr + ",uri=" + uri, e);

         // i++ < 2 holds for i equal to 0 and 1, so at most two more attempts follow the first
         // transient failure.
         int i = 0;

         // Refresh the factory and retry a limited number of times before giving up
         while(i++ < 2)
         {

            // Refresh and factory lookup run under the write lock; the service call itself runs
            // after the lock is released.
            acquireWriteLock();
            try
            {
               if("aps".equals(svr.getKind()))
               {
                  // Bootstrap-cluster aps servers are refreshed by APS name alone and other aps
                  // servers by server and URI; non-aps servers are marked and get their URI
                  // resolved again.
                  if("@____BOOTSTRAPCLUSTER".equals(svr.getCluster()))
                  {
                     this.factoryManager.refreshBootstrap(svr.getAPS());
                  } else
                  {
                     this.factoryManager.refreshAps(svr, uri);
                  }
               } else
               {
                  refreshFactory(svr, uri);
                  resolveUri(svr, uri);
               }

               factory = getOSCAFactory(uri, svr);





            }

            finally
            {
               releaseLock2();
            }

            ServiceMgr.logger.assertNotNull(factory, "factory");
            try
            {
               // The retry skips the hasService check and returns whatever the factory gives, null
               // included.
               return factory.newService(name, session);
            }

            catch(connection_failure cf)
            {

               ServiceMgr.logger.info("getUnmanagedService(): svc=" + name + ",spec=" + svr + ",uri=" + uri, cf);

               refreshFactory(svr, uri);

               throw new OCAFrameworkException.ServiceConnection(name, svr.getName(), svr.getAPS(), uri, cf);
            }


            catch(TRANSIENT retryError)
            {
               // Another transient failure is only logged, so the loop tries again.
               ServiceMgr.logger.info("getUnmanagedService(): svc=" + name + ",spec=" + svr + ",uri=" + uri, retryError);
            }

         }


         // After two failed retries the first transient error is the one wrapped.
         refreshFactory(svr, uri);

         throw new OCAFrameworkException.ServiceConnection(name, svr.getName(), svr.getAPS(), uri, e);
      }

   }

   public void expireSession(String token, ServerSpec svr)

   {
      this.managedServices.markFailover(token, svr);
   }

   public void setBootstrapDirectory(IDirectory dir)

   {
      this.factoryManager.setApsDirectory(dir);
   }

   public void setDirectory(IDirectory dir)

   {
      this.factoryManager.setDirectory(dir);
   }

   public Object writeReplace()
      throws ObjectStreamException

   {
      // Serialization substitutes serializedForm, so the ORB, caches and lock are not written.
      return this.serializedForm;
   }

   void flushServices(Set servers)

   {
      this.factoryManager.refreshServers(servers);
   }

   void refreshFactory(ServerSpec svr, String uri)

   {
      this.factoryManager.markServerValid(svr, uri);
   }

   /**
    * A LockException here is logged and not rethrown.
    */
   void acquireReadLock()

   {
      try
      {
         this.lock.lock();
      }
      catch(LockException e)
      {
         ServiceMgr.logger.unexpected("lock(): this should never happen", e);
      }

   }

   void acquireWriteLock()

   {
      try
      {
         this.lock.lockModify();
      }
      catch(LockException e)
      {
         ServiceMgr.logger.unexpected("lockModify(): this should never happen", e);
      }

   }

   void setServiceNames(String service, String servers[])

   {
      this.factoryManager.ping2(service, servers);
   }

   void clearFactory()

   {
      this.factoryManager.manageCaches();
   }

   boolean isServerAvailable(ServerSpec svr)

   {
      return this.factoryManager.hasServer(svr);
   }

   void ensureConnected(ServerSpec svr, String uri)
      throws OCAFrameworkException

   {
      this.factoryManager.redirectServer2(svr, uri);
   }

   void purgeManagedServices()

   {
      this.managedServices.cleanup();
   }

   /**
    * Releases either kind of lock, so each acquireReadLock or acquireWriteLock is paired with it
    * in a finally block.
    */
   void releaseLock2()

   {
      try
      {
         this.lock.releaseLock();
      }
      catch(LockException e)
      {
         ServiceMgr.logger.unexpected("releaseLock(): this should never happen", e);
      }

   }

   String resolveUri(ServerSpec svr, String uri)
      throws OCAFrameworkException

   {
      return this.factoryManager.validateServer2(svr, uri);
   }

   /**
    * The cached list is sorted when stored, which Arrays.binarySearch needs for a correct answer.
    */
   private boolean hasService(String name, ServerSpec svr, String uri)
      throws OCAFrameworkException

   {
      loadRegularServices(svr, uri);

      acquireReadLock();
      String names[];
      try
      {
         names = (String[])this.regularServices.get(svr.getName());
      }
      finally
      {
         releaseLock2();
      }

      // The search runs after the lock is released; the shown code stores an array only when none
      // is cached and never replaces it.
      return Arrays.binarySearch(names, name) >= 0;
   }

   /**
    * Double-checked: reads the cache under the read lock. Only if the entry is absent and the
    * server offers OCAAdministrator does it fetch under the write lock, checking again so that a
    * list stored by another thread in the meantime is kept.
    */
   private void loadAdminServices(ServerSpec svr, String uri)
      throws OCAFrameworkException

   {

      OSCAFactoryOperations factory = null;

      acquireReadLock();
      String names[];
      try
      {
         names = (String[])this.adminServices.get(svr.getName());
      }
      finally
      {
         releaseLock2();
      }


      if(names == null)
      {
         // The factory is looked up before the write lock is taken.
         factory = getOSCAFactory(uri, svr);
         if(hasService("OCAAdministrator", svr, uri))
         {

            acquireWriteLock();
            try
            {
               names = (String[])this.adminServices.get(svr.getName());
               if(names == null)
               {
                  // aps servers, and servers of empty kind whose name ends in .aps, use the URI as
                  // session id; all others use an empty one.
                  String sessionId = "";
                  if(svr.getKind().equals("aps"))
                  {
                     sessionId = uri;
                  } else
                  if(svr.getKind().equals(""))
                  {
                     if(svr.getName().endsWith(".aps"))
                     {
                        sessionId = uri;
                     } else
                     {
                        sessionId = "";
                     }
                  } else
                  {
                     sessionId = "";
                  }

                  com.dranetor.thirdparty.org.omg.CORBA.Object stub = factory.newService("OCAAdministrator", sessionId);
                  ServiceMgr.logger.assertNotNull(stub, "obj");

                  OCAAdministratorOperations admin = OCAAdministratorHelper.narrow(stub);
                  ServiceMgr.logger.assertNotNull(admin, "admin");

                  names = admin.getServices();
                  // Sorted before caching so later binary searches work.
                  Arrays.sort(names);
                  this.adminServices.put(svr.getName(), names);
               }

            }

            catch(connection_failure e)
            {
               throw new OCAFrameworkException.ServiceConnection("OCAAdministrator", svr.getName(), svr.getAPS(), uri, e);
            }


            catch(oca_abuse e)
            {
               throw new OCAFrameworkException.ServerError(svr.getName(), e);
            }


            finally
            {
               releaseLock2();
            }

         }

      }

   }

   /**
    * Same double-checked pattern as loadAdminServices, without the administrator check.
    */
   private void loadRegularServices(ServerSpec svr, String uri)
      throws OCAFrameworkException

   {

      OSCAFactoryOperations factory = null;

      acquireReadLock();
      String names[];
      try
      {
         names = (String[])this.regularServices.get(svr.getName());
      }
      finally
      {
         releaseLock2();
      }

      if(names == null)
      {
         factory = getOSCAFactory(uri, svr);

         acquireWriteLock();

         try
         {

            names = (String[])this.regularServices.get(svr.getName());

            if(names == null)
            {
               names = factory.getServices();
               Arrays.sort(names);
               this.regularServices.put(svr.getName(), names);
            }


         }

         catch(connection_failure e)
         {
            // Factory connection failures become ServiceListing errors; nothing is cached, so the
            // next call tries again.
            throw new OCAFrameworkException.ServiceListing(svr.getName(), svr.getAPS(), uri, e);
         }
         finally
         {
            releaseLock2();
         }

      }

   }

   static 
   {
      logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr");
   }
}
