package com.torvevia.sdk.plugin.desktop.service;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
* The <code>IServiceBase</code> interface contains the operations that are common to any BOE service.
*/

/*<BEGIN-PUBLIC-API>*/ 
public interface IServiceBase 
{/*<END-PUBLIC-API>*/ 
	/**
	 * Interface fields are implicitly public, static and final, and these are compile-time
	 * constants, so other classes copy their values when compiled. Changing one has no effect on
	 * such classes until they are recompiled.
	 */
	int TYPEID = 52;
	String KIND = "Service";
	String PROGID = "CrystalEnterprise.Service";

	/**
	 * The codes are not contiguous. PRIMARY through SOLO_PRIMARY are 0 to 2, 3 to 9 are unused,
	 * and the hex values are SUPPORT = 10 and CONTAINER_SUPPORT = 11. A check such as value <= 2
	 * therefore leaves out both support classes.
	 */
	public interface ServiceClass {

	        int PRIMARY = 0;	// Services in this class are primary
		                        // services.  They are typically started
		                        // automatically as Windows services and
		                        // they host other processes (see
		                        // Secondary service classes).  Primary
		                        // services should provide a CORBA (ior)
		                        // interface if possible.  This is the
		                        // default class of a server.

	        int SECONDARY = 1;	// Services in this class are not started
		                        // automatically and do not host other
		                        // processes.

	        int SOLO_PRIMARY = 2;	// Services in this class are ones that
		                        // are similar to Primary services but
		                        // typically run as stand alone processes.

	        int SUPPORT = 0xa;	// Services in this class are ones that
		                        // exist to provide support of some kind
		                        // (such as data access).

	        int CONTAINER_SUPPORT = 0xb;	// Services in this class are ones
		                        // that provide support capabilities to
		                        // containers (such as interactive
		                        // viewing.)
	}

	public IConfigProperties getConfigProps();

	public IConfigProperties addConfigProps();

	public IConfigProperties getGlobalConfigProps();

	public void resetToGlobalConfigProps() throws SDKException;

	public Set<Integer> getDependingServices() throws SDKException;

	public Set<Integer> getParentService() throws SDKException;

	public Set<Integer> getServicesUsingThisServiceAtRuntime() throws SDKException;

	public Set<Integer> getServicesNeededAtRuntime() throws SDKException;

	public IConfiguredServices getServiceHosts() throws SDKException;

	public IInstalledObjects getServiceInstalls() throws SDKException;

	/**
	 * This returns a raw Set with no element type, unlike the Set<Integer> methods above, so
	 * callers must cast each element.
	 */
	public Set getContainers() throws SDKException;

	public int getServiceVersion();

	public String getType();

	public IIntegerProps getSupportedAuditEvents();

	public String getDescription(java.util.Locale locale) throws SDKException;

	public void setDescription(java.lang.String description, java.util.Locale locale);

	public int getServiceClass();

	/**
	 * This is also a raw Set, so element casts are unchecked at compile time.
	 */
	public Set  getServiceCategories();

	public String getOCAServiceName();

	public String getServerKind();

	public String getMessageString(int messageNumber, java.util.Locale locale, java.util.List<String> substitutions);
    /*<BEGIN-PUBLIC-API>*/ 
}
/*<END-PUBLIC-API>*/
