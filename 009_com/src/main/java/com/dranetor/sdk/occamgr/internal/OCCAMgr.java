package com.dranetor.sdk.occamgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Wrapper class around a Map object that returns IOCCAFactories.
 */
public class OCCAMgr implements IOCCAMgr {
	
	private static final ILogger LOG = LoggerManager
		.getLogger("com.dranetor.sdk.occamgr.internal.OCCAMgr");

	/**
	 * Cache from service name to factory object. It is also the lock for every lookup. A name
	 * whose load failed has no usable entry, so the next call tries to load it again.
	 */
	private Map m_factories;

	/**
	 * Resolvers that a plug-in framework registers. A factory that one of them knows is used
	 * before the property files are looked up, and is not cached, so a factory the framework
	 * withdraws is not handed out again.
	 */
	private static volatile IOCCAFactoryResolver s_occaFactoryResolver;
	private static volatile IOCCAFactoryResolver s_pojoFactoryResolver;

	public OCCAMgr() {
		m_factories = new HashMap();
	}

	/**
	 * Registers the resolver of the OCCA service factories provided by a plug-in framework.
	 */
	public static void setOCCAFactoryResolver(IOCCAFactoryResolver resolver) {
		s_occaFactoryResolver = resolver;
	}

	/**
	 * Registers the resolver of the POJO service factories provided by a plug-in framework.
	 */
	public static void setPOJOFactoryResolver(IOCCAFactoryResolver resolver) {
		s_pojoFactoryResolver = resolver;
	}

	/**
	 * @return the factory that a registered resolver knows under the name (the OCCA resolver
	 *         first), or null if none does
	 */
	private static Object resolveFactory(String name) {
		IOCCAFactoryResolver resolver = s_occaFactoryResolver;
		Object factory = (resolver != null) ? resolver.getOCCAFactory(name) : null;
		if (factory == null) {
			resolver = s_pojoFactoryResolver;
			factory = (resolver != null) ? resolver.getOCCAFactory(name) : null;
		}
		return factory;
	}

	/**
     * Returns the factory registered for the given service name. The factory
     * class is read from the service's property file on first use and cached.
     * 
     * @param name is the "serviceName" of the factory that the user is looking for. 
     * @return the factory object
     */
    public Object getOCCAFactory2(String name) throws SDKException {
    	if (LOG.isDebugEnabled()) {
    		LOG.debug("getOCCAFactory(): name=" + name);
    	}
        Object resolved = resolveFactory(name);
        if (resolved != null) {
            return resolved;
        }
        // synchronized to one at a time
        synchronized (m_factories) {
		    // Runs while holding the lock on m_factories for the whole lookup and load. Two
		    // callers asking for the same name get one factory instance, and lookups of other
		    // names wait meanwhile.
		    Object factory = m_factories.get(name);
			if (factory == null) {
				if (LOG.isInfoEnabled()) {
					LOG.info("getOCCAFactory(): not found, name=" + name);
				}
				// our own internal cause chaining
				Exception exception = null;
				try {
					// For name "Foo" this is "META-INF/CrystalEnterprise.Services/Foo.properties".
					// With no such resource, or no "factory" key, factory stays null and
					// ServiceNotFound is thrown with a null cause.
					String propFileName = "META-INF/CrystalEnterprise.Services/" + name + ".properties";
					InputStream propertyStream = ClassLoaderHelper.getResourceAsStream(propFileName);
					if (propertyStream != null) {
						Properties properties = new Properties();
						if (LOG.isInfoEnabled()) {
							LOG.info("getOCCAFactory(): reading from " + propFileName);
						}
						try {
							properties.load(propertyStream);
						} finally {
							propertyStream.close();
						}
		
						String factoryName = properties.getProperty("factory");
						LOG.assertNotNull(factoryName, "factoryName is null.");
						if (factoryName != null) {
							Class clazz = ClassLoaderHelper.loadClass(factoryName);
		
							Method method = null;
							LOG.info("getOCCAFactory(): getting getFactory()");
							// The named class must declare a public static getFactory() with no
							// arguments. invoke is called with a null target, and its return value
							// is what gets cached.
							method = clazz.getMethod("getFactory", null);

							factory = method.invoke(null,null);
							LOG.assertNotNull(factory, "factory");
							m_factories.put(name,factory);
						}
					}
				}
				catch (ClassNotFoundException e) {
					LOG.warn("getOCCAFactory(): Failed to local factory class for " + name, e);
					exception = e;
				} catch (IOException e) {
					LOG.warn("getOCCAFactory(): Failed to read property file for " + name,
							e);
					exception = e;
				} catch (IllegalAccessException e) {
					LOG
						.warn(
							"getOCCAFactory(): Failed to access class or constructor for "
								+ name
								+ ". This is most likely caused by class or constructor has not been declared public",
							e);
					exception = e;
				} catch (IllegalArgumentException e) {
					LOG
						.warn("getOCCAFactory(): something strange happened for "
							+ name, e);
					exception = e;
				} catch (InvocationTargetException e) {
					LOG.warn(
						"getOCCAFactory(): failed to instantialize the object for "
							+ name,
						e);
					exception = e;
				} catch (NoSuchMethodException e) {
					LOG.warn(
						"getOCCAFactory(): getFactory() not in the OCAFactory class for "
							+ name,
						e);
					exception = e;
				} catch (SecurityException e) {
					LOG.warn("getOCCAFactory(): Not allowed for " + name,e);
					exception = e;
				}
				// Also reached when getFactory() returned null, or when one of the caught
				// reflective or IO steps failed; the latter case passes its cause on.
				if (factory == null) {
					throw new SDKException.ServiceNotFound( name,exception);
				}
			}
			LOG.debug("getOCCAFactory(): exit");
			return factory;
        }
    }

	public IOCCAFactory getOCCAFactory(String name) throws SDKException {
		// Casts without a check, so a registered factory that is not an IOCCAFactory throws
		// ClassCastException here.
		return (IOCCAFactory) getOCCAFactory2(name);
	}
}
