package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.internal.IProxyHandler;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.internal.IPluginFactoryResolver;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An invocation handler that exposes the report specific processing
 * interfaces on a content object.<br>
 * s_processingClass is looked up via reflection since it may not be
 * available.  If it can't be found that's ok.
 *
 */
public class ContentProcessingHandler implements IProxyHandler, Serializable {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler");

	private IContent m_contentObject;
	private Set m_processInterfaces;
	private transient Object m_processingInfo;

	// The system property to determine if we want this proxy turned on.
	/**
	 * System property to turn on/off the proxy. This value turns the proxy
	 * off if its set to "false" or "off";
	 */
	public static final String BOBJ_LEGACYSUPPORT = "bobj.legacysupport";

	// For processing interface stuff -- found dynamically since it may not be available...
	private static Class s_processingClass;
	private static Set s_rptProcessingInfts = Collections.EMPTY_SET;

	/**
	 * Keyed by content class. The weak keys let a class be unloaded while still cached. Access is
	 * guarded by synchronizing on this map.
	 */
	private static Map s_cache = new WeakHashMap();

	private static transient boolean s_proxyTurnon = true;

	static {
		try {
			// The thread's context class loader is used. Any failure, including a missing class,
			// leaves s_processingClass null, and getProxy then returns content objects unchanged.
			s_processingClass = Thread.currentThread().getContextClassLoader().loadClass("com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo");
		} catch ( Throwable e ) {
			if ( LOG.isInfoEnabled() ) {
				LOG.info("(getProxy:65) couldn't find report processingInfo", e);					
			}
		}

		if ( s_processingClass != null ) {
			s_rptProcessingInfts = new HashSet(2);
			s_rptProcessingInfts.add(s_processingClass);
			// Holds the processing interface and all of its super-interfaces, so methods declared
			// on a parent interface are also routed to the processing info.
			getInterfaces(s_processingClass, s_rptProcessingInfts);
		}
	}

	/**
	 * Set when the plug-in factories are registered as services. The context class loader may
	 * then not see the report processing interface; the report plug-in's factory is asked for the
	 * class loader that does.
	 */
	public static synchronized void setPluginFactoryResolver(IPluginFactoryResolver resolver) {
		if ( s_processingClass != null || resolver == null ) {
			return;
		}
		IPluginFactory factory = resolver.getPluginFactory("CrystalEnterprise.Report", null);
		if ( factory == null ) {
			return;
		}
		try {
			Class processingClass = factory.getClass().getClassLoader().loadClass("com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo");
			Set processingInfts = new HashSet(2);
			processingInfts.add(processingClass);
			getInterfaces(processingClass, processingInfts);
			s_rptProcessingInfts = processingInfts;
			s_processingClass = processingClass;
		} catch ( Throwable e ) {
			if ( LOG.isInfoEnabled() ) {
				LOG.info("(setPluginFactoryResolver) couldn't find report processingInfo", e);
			}
		}
	}

	/**
	 * The cached interfaces of a content class.
	 */
	private static class CacheEntry {
		private Class[] interfaces;
		private Set processingInterfaces;

		/**
		 * The cache entry constructor.
		 * @param interfaces the interfaces
		 * @param processingInterfaces the processing interfaces
		 */
		private CacheEntry(Class[] interfaces, Set processingInterfaces) {
			this.interfaces = interfaces;
			this.processingInterfaces = processingInterfaces;
		}
	}

	/**
	 * Return the proxy for the given content object, or the object itself
	 * if no proxy is needed.
	 * @param contentObject
	 * @return
	 */
	public static Object getProxy(AbstractContentObject contentObject) {

		// Once the property has switched proxying off, it stays off for the life of the JVM. Later
		// changes to the property are not reread.
		if ( !s_proxyTurnon ) {

			return contentObject;

		} else if ( "false".equalsIgnoreCase(System.getProperty(BOBJ_LEGACYSUPPORT)) ||
				"off".equalsIgnoreCase(System.getProperty(BOBJ_LEGACYSUPPORT)) ) {

			s_proxyTurnon = false;
			return contentObject;

		} else if ( s_processingClass == null ||
				s_processingClass.isInstance(contentObject) ) {

			// An object that already implements the processing interface needs no proxy.
			return contentObject;
		}

		// Only do anything with this object if its going to be a report...
		Class contentClass = contentObject.getClass();
		String type = contentObject.getScheduleProgID();

		// If type == the progID of a report, lemme at it...
		if ( type == null || type.length() == 0 || "CrystalEnterprise.Report".equals(type) ) {

			//The proxy object to return - if the conditions are fine.
			Class[] interfaces;
			Set rptProcIntfs;

			synchronized (s_cache) {

				//Check cache for interfaces and processing interfaces of a given object class.
				CacheEntry entry = (CacheEntry) s_cache.get(contentClass); 

				// Prepare to add a cache entry to the cache.
				if ( entry == null ) {

					// If there isn't an entry fill it in, starting from all
					// the processing interfaces.
					rptProcIntfs = new HashSet(s_rptProcessingInfts.size());
					rptProcIntfs.addAll(s_rptProcessingInfts);

					Set contextClasses = new HashSet();
					getInterfaces(contentClass, contextClasses );

					// interfaces on object's class that might be processing interfaces.
					rptProcIntfs.removeAll(contextClasses);

					// First add all the interfaces that were found on our class
					List interfacesList = new ArrayList();
					interfacesList.addAll(contextClasses);

					// Finally add the processing interfaces the class doesn't implement.
					interfacesList.addAll(rptProcIntfs);
				
					// Example: a class implementing A and B, with processing interfaces {P, B},
					// gets proxy interfaces {A, B, P}, and only P is dispatched to the processing
					// info.
					interfaces = (Class[])interfacesList.toArray(new Class[interfacesList.size()]);
									
					// Create a new cache entry and put it into the cache.
					s_cache.put(contentClass, new CacheEntry(interfaces, rptProcIntfs));

				} else {

					// The entry is already in the cache, just use its interfaces
					interfaces = entry.interfaces;
					rptProcIntfs = entry.processingInterfaces;

				}
			}

			// Every interface must be visible from the context class loader, or proxy creation
			// throws IllegalArgumentException.
			return Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), 
					interfaces, new ContentProcessingHandler(contentObject, rptProcIntfs));
		}

		return contentObject;
	}

	public Object getObject() {
		return m_contentObject;
	}

	/**
	 * Get all the interfaces and interface hierachy for this class.
	 * @param clazz
	 * @param interfaces
	 */
	private static void getInterfaces(Class clazz, Set interfaces) {
		// Walks super-interfaces and the superclass chain recursively. The set absorbs repeats.
		Class[] directInterfaces = clazz.getInterfaces();
		interfaces.addAll(Arrays.asList(directInterfaces));
		for ( int i = 0; i < directInterfaces.length; i++ ) {
			Class intf = directInterfaces[i];
			getInterfaces(intf, interfaces);
		}

		Class superClass = clazz.getSuperclass();
		if ( superClass != null ) {
			getInterfaces(superClass, interfaces);
		}
	}


	/**
	 * Create an invocation handler for the content object.
	 *
	 * @param object the object that should be used as the base object.
	 * @param processClasses the processing interfaces that are dispatched
	 *					to the processing info object.
	 */
	public ContentProcessingHandler(IContent object, Set processClasses) {
		m_contentObject = object;
		m_processInterfaces = processClasses;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws
	Throwable {

		Object invokedObject;
		Class declaringClass = method.getDeclaringClass();
		// Dispatch depends only on the method's declaring interface.
		if ( m_processInterfaces.contains(declaringClass) ) {
			synchronized ( this ) {

				// Fetched at most once per handler, under the handler's lock. It is transient, so
				// it is fetched again after deserialization.
				if ( m_processingInfo == null ) {

					m_processingInfo = m_contentObject.getPluginProcessingInterface("CrystalReport");

				}

				if ( m_processingInfo == null ) {

					// With no processing info, methods that declare SDKException fail with
					// InvalidOperation, and all others fail with IllegalAccessError.
					Class[] exceptionTypes = method.getExceptionTypes();
					for ( int i = 0; i < exceptionTypes.length; i++ ) {
						// Throw an SDKException if the method declares one.
						Class exception = exceptionTypes[i];
						// The SDKException class is resolved on first use and kept in a static
						// field.
						if ( exception.equals( sdkExceptionClass == null ? sdkExceptionClass = classForName("com.dranetor.sdk.exception.SDKException") : sdkExceptionClass) ){
							throw new SDKException.InvalidOperation();
						}
					}
					// Another way of saying, the caller is bogus.
					throw new IllegalAccessError();
				}
				invokedObject = m_processingInfo;
			}
		} else {
			invokedObject = m_contentObject;
		}

		Object ret;

		try {
			ret = method.invoke(invokedObject, args);
		} catch ( InvocationTargetException e ) {
			// Rethrows the target's own exception, so callers never see the reflection wrapper.
			Throwable t = e.getTargetException();
			if ( LOG.isInfoEnabled() ) {				
				LOG.info("(invoke:154) exception being thrown from proxy", t);					
			}			
			throw t;
		}

		// A method returning the wrapped object hands back the proxy, so callers keep going
		// through this handler.
		if ( ret == m_contentObject ) {

			return proxy;

		}

		return ret;
	}
	static Class sdkExceptionClass;
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Wrapped in an Error, with the cause kept, because callers declare no checked
            // exception for this.
            NoClassDefFoundError noClass = new NoClassDefFoundError();
            noClass.initCause(e);
            throw noClass;
        }
    }

}
