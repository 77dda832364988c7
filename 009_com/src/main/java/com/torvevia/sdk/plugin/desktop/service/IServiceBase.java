/*
 * Declares the contract for a service object: access to its configuration properties, sets of
 * related services and containers, hosts and installs, deployment settings, version, type, audit
 * events, localized description, and class and category numbers. Relation getters return raw Sets
 * and can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.service;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;

import java.util.Locale;
import java.util.Set;

public interface IServiceBase {
	//Call this to get a IServiceConfigProperties object if content exists.
	IServiceConfigProperties getConfigProps();

	//Call this to add a IServiceConfigProperties object.
	IServiceConfigProperties addConfigProps();

	public Set getDependingServices() throws SDKException;

	public Set getParentService() throws SDKException;

	public IServiceDeploymentConfig getDeploymentConfig() throws SDKException;

	public IConfiguredServices getServiceHosts() throws SDKException;

	public IInstalledObjects getServiceInstalls() throws SDKException;

	public Set getContainers() throws SDKException;

	public void setServiceVersion(int version);

	public int getServiceVersion();

	public void setType(String type);

	public String getType();

	public IIntegerProps getSupportedAuditEvents();

	public String getDescription(Locale locale) throws SDKException;

	public void setDescription(String description, Locale locale);

	public int getServiceClass();

	public int getServiceCategory();

	public void setServiceCategory(int category);

	/**
	 * Named integer values grouped under the service-class heading; they are not referenced by
	 * anything in this interface.
	 */
	interface Class {
		public final static int PRIMARY = 0;
		public final static int SECONDARY = 1;
		public final static int SUPPORT = 10;
	}
}
