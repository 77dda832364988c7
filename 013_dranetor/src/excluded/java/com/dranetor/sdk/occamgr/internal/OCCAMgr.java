/*
 * Resolves a service name to a factory object and caches the result for the life of this manager.
 * On a cache miss it reads a properties resource named after the service from the class path and
 * takes its "factory" entry as a class name. It then loads that class, calls its static
 * no-argument getFactory() by reflection and stores what it returns. Lookups and loading run while
 * holding the map's lock, and each failure is logged and reported as ServiceNotFound with the
 * caught cause.
 */
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.Logger2;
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
 * Provides the OCCA factories by service name.
 */
class OCCAMgr implements IOCCAMgr
{
   /**
    * Logger for this class.
    */
   final private static Logger2 logger
      = LoggerFactory.getLogger( "com.dranetor.sdk.occamgr.internal.OCCAMgr" );

   /**
    * Cache of the IOCCAFactories by service name
    */
   private Map factories = new HashMap();

   /**
    * constructor.
    */
   public OCCAMgr()
   {
   }

   /**
    * Get the OCCAFactory associated with a service name.
    *
    * @param name service name.
    * @return an IOCCAFactory
    */
   public IOCCAFactory getOCCAFactory( String name )
      throws SDKException
   {
      if (logger.isDebugEnabled()) logger.debug( "getOCCAFactory(): name=" + name );
      IOCCAFactory retVal = null;
      // The lock covers both the lookup and the load, so two callers can't each build and store a
      // factory for the same name. It also makes lookups for different names wait on each other.
      synchronized (factories)
      {
         // look up a cached factory
         retVal = (IOCCAFactory) factories.get(name);

         if (retVal == null)
         {
            if (logger.isTraceEnabled()) logger.trace( "getOCCAFactory(): not found, name=" + name );
            Exception origException = null;
            InputStream is = null;
            try
            {
               // load the properties file
               final String resourceName = "META-INF/CrystalEnterprise.Services/" + name + ".properties";
               is = ClassLoaderHelper.getResourceAsStream(resourceName);
               // A missing resource is not treated as an error here: retVal stays null, and the
               // check after the try throws ServiceNotFound with a null cause.
               if (is != null)
               {
                  final Properties props = new Properties();
                  if (logger.isTraceEnabled()) logger.trace( "getOCCAFactory(): reading from " + resourceName );
                  props.load( is );
                  is.close();

                  // extract factory name
                  final String factoryName = props.getProperty( "factory" );
                  logger.assertNotNull( (Object) factoryName, "factoryName" );

                  // If the file has no "factory" entry, nothing is cached and the method ends in
                  // ServiceNotFound.
                  if (factoryName != null)
                  {
                     // load factory class
                     final Class factoryClass = ClassLoaderHelper.loadClass( factoryName );
                     Object[] args = null;

                     // call the static getFactory().
                     logger.trace( "getOCCAFactory(): getting getFactory()" );
                     // A null parameter-type array selects the no-argument overload. Invoking it
                     // with a null target works only for a static method; an instance method would
                     // throw an unchecked exception that none of the catches below handle.
                     final Method getFactory = factoryClass.getMethod( "getFactory", null );
                     retVal = (IOCCAFactory)getFactory.invoke(null, args );
                     logger.assertNotNull( retVal, "factory" );
                     // Only a non-null factory is stored, so a failed lookup is tried again from
                     // the resource on every later call.
                     factories.put(name, retVal);
                  }
               }
            }
            catch (final ClassNotFoundException cnfe)
            {
               logger.error( "getOCCAFactory(): Failed to local factory class for " + name, cnfe );
               origException = cnfe;
            }
            catch (final IOException ioe)
            {
               logger.error( "getOCCAFactory(): Failed to read property file for " + name, ioe );
               origException = ioe;
            }
            catch (final IllegalAccessException iae)
            {
               logger.error( "getOCCAFactory(): Failed to access class or constructor for " + name + ". This is most likely caused by class or constructor has not been declared public", iae );
               origException = iae;
            }
            catch (final IllegalArgumentException iare)
            {
               logger.error( "getOCCAFactory(): something strange happened for " + name , iare );
               origException = iare;
            }
            catch (final InvocationTargetException ine)
            {
               logger.error( "getOCCAFactory(): failed to instantialize the object for " + name , ine );
               origException = ine;
            }
            catch (final NoSuchMethodException nsme)
            {
               logger.error( "getOCCAFactory(): getFactory() not in the OCAFactory class for " + name , nsme );
               origException = nsme;
            }
            catch (final SecurityException se)
            {
               logger.error( "getOCCAFactory(): Not allowed for " + name, se );
               origException = se;
            }
            finally
            {
               // This runs on every path, closing a stream that an exception left open after it
               // was opened.
               if (is != null) try { is.close(); } catch (final IOException ignored) { }
            }
            // For example, a name with no resource, or any caught failure, reaches here with
            // retVal null; the first case passes a null cause.
            if (retVal == null) throw new SDKException.ServiceNotFound(name, origException);
         }
         logger.debug( "getOCCAFactory(): exit" );
      }
      return retVal;
   }

}
