/*
 * Resolves an OCCA factory from a service name and caches it for later calls. A lookup first
 * checks the cache under the cache's lock. On a miss it reads a per-service properties resource
 * from the class path, loads the class named by that resource's "factory" property, and calls that
 * class's static no-argument getFactory method. The result is cached under the service name. Any
 * path that ends without a factory throws SDKException.ServiceNotFound, carrying the caught
 * exception as the cause when there was one.
 */
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Looks up OCCA factories by service name and caches them.
 */
class OCCAMgrImpl implements IOCCAMgr
{
   private static final ILogger logger = LoggerFactory.getLogger("com.dranetor.sdk.occamgr.internal.OCCAMgr");

   /**
    * Keys are service names and values are the objects returned by getFactory. All reads and
    * writes happen while holding this map's lock.
    */
   private Map factories = new HashMap(); // Map of serviceName -> OCCAFactory

   public OCCAMgrImpl()
   {
   }

   /**
    * This method returns the OCCAFactory for the service identified by the name
    * parameter.
    * 
    * The Java resource META-INF/CrystalEnterprise.Services/serviceName.properties
    * must exist in the classpath. Its purpose is to give us an indirection between the
    * well known name of the OCCA service and the Java fully qualified factory class
    * named by its "factory" property.
    * 
    * 
    * @throws SDKException.ServiceNotFound when the factory cannot be instantiated.
    */
   public IOCCAFactory getOCCAFactory(String serviceName) throws SDKException
   {
      if (logger.isDebugEnabled()) { logger.debug("getOCCAFactory(): name=" + serviceName); }
      IOCCAFactory factory;
      // The lock is held through the whole load. Concurrent requests, for the same name or for
      // different names, wait here, so only one thread at a time reads the cache or creates a
      // factory.
      synchronized (factories) {
         factory = (IOCCAFactory)factories.get(serviceName);
         if (factory == null) {
            if (logger.isInfoEnabled()) { logger.info("getOCCAFactory(): not found, name=" + serviceName); }
            Exception failure = null;
            try {
               // The service name goes unchanged between the fixed folder and the .properties
               // suffix, so it must match the resource file name exactly.
               String propertyFilePath = "META-INF/CrystalEnterprise.Services/" + serviceName + ".properties";
               InputStream resourceStream = ClassLoaderHelper.getResourceAsStream(propertyFilePath);
               // A missing resource skips the load entirely. The factory stays null and the call
               // ends in ServiceNotFound with a null cause.
               if (resourceStream != null) {
                  Properties properties = new Properties();
                  if (logger.isInfoEnabled()) { logger.info("getOCCAFactory(): reading from " + propertyFilePath); }
                  try {
                     properties.load(resourceStream);
                  }
                  finally {
                     // Closing in finally releases the stream even when load throws; that
                     // IOException then reaches the catch below.
                     resourceStream.close();
                  }
                  String factoryName = properties.getProperty("factory");
                  logger.assertNotNull((Object)factoryName,"factoryName");
                  // A resource without a "factory" property also leaves the factory null, and the
                  // call ends in ServiceNotFound.
                  if (factoryName != null) {
                     Class factoryClass = ClassLoaderHelper.loadClass(factoryName);
                     Method getFactoryMethod = null;
                     logger.info("getOCCAFactory(): getting getFactory()");
                     // A null parameter-type array selects the no-argument getFactory. The null
                     // target passed to invoke requires that method to be static.
                     getFactoryMethod = factoryClass.getMethod("getFactory", (Class[])null);
                     // A returned object that isn't an IOCCAFactory fails this cast with a
                     // ClassCastException, which none of the catches below handle.
                     factory = (IOCCAFactory)getFactoryMethod.invoke(null, (Object[])null);
                     logger.assertNotNull(factory,"factory");
                     // The value is stored even when getFactory returned null. Such an entry reads
                     // back as null, so the next call loads again.
                     factories.put(serviceName, factory);
                  }
               }
            }
            catch (ClassNotFoundException ex) {
               logger.error("getOCCAFactory(): Failed to local factory class for " + serviceName, ex);
               failure = ex;
            }
            catch (IOException ex) {
               logger.error("getOCCAFactory(): Failed to read property file for " + serviceName, ex);
               failure = ex;
            }
            catch (IllegalAccessException ex) {
               logger.error("getOCCAFactory(): Failed to access class or constructor for " + serviceName +
                  ". This is most likely caused by class or constructor has not been declared public", ex);
               failure = ex;
            }
            catch (IllegalArgumentException ex) {
               logger.error("getOCCAFactory(): something strange happened for " + serviceName, ex);
               failure = ex;
            }
            catch (InvocationTargetException ex) {
               logger.error("getOCCAFactory(): failed to instantialize the object for " + serviceName, ex);
               failure = ex;
            }
            catch (NoSuchMethodException ex) {
               logger.error("getOCCAFactory(): getFactory() not in the OCAFactory class for " + serviceName, ex);
               failure = ex;
            }
            catch (SecurityException ex) {
               logger.error("getOCCAFactory(): Not allowed for " + serviceName, ex);
               failure = ex;
            }
            // This is reached after a caught exception and after a plain miss; only a caught
            // exception supplies a cause.
            if (factory == null)
            {
               throw new SDKException.ServiceNotFound(serviceName, failure);
            }
         }
         logger.debug("getOCCAFactory(): exit");
         return factory;
      }
   }
}
